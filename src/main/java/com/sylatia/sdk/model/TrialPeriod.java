package com.sylatia.sdk.model;

import android.content.Context;

import com.sylatia.commonlib.GenericPersistenceManager;
import com.sylatia.sdk.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * It is responsible to store the information of trial periods.
 * The time information when a trial started and ended will be stored.
 */
public class TrialPeriod {
    private static TrialPeriod instance;
    /**
     * Represents a moment where the game put no trial period.
     */
    public static final long NO_GAME_TRIAL = -1L;
    /**
     * Represents a moment where the game didn't set a trial period (by default).
     */
    public static final long NO_GAME_TRIAL_SET = -2L;
    /**
     * The Constant ONE_SECOND_GAME_TRIAL.
     */
    public static final long ONE_SECOND_GAME_TRIAL = 1000;
    /**
     * The Constant ONE_MINUTE_GAME_TRIAL.
     */
    public static final long ONE_MINUTE_GAME_TRIAL = ONE_SECOND_GAME_TRIAL * 60;
    /**
     * The Constant ONE_HOUR_GAME_TRIAL.
     */
    public static final long ONE_HOUR_GAME_TRIAL = ONE_MINUTE_GAME_TRIAL * 60;
    /**
     * The Constant ONE_DAY_GAME_TRIAL.
     */
    public static final long ONE_DAY_GAME_TRIAL = ONE_HOUR_GAME_TRIAL * 24;
    /**
     * The Constant ONE_WEEK_GAME_TRIAL.
     */
    public static final long ONE_WEEK_GAME_TRIAL = ONE_DAY_GAME_TRIAL * 7;
    private static long ONE_MINUTE = 1000 * 60;
    private static long ONE_HOUR = ONE_MINUTE * 60;
    private static long ONE_DAY = ONE_HOUR * 24;
    private long startTime;
    private long endTime;
    private long duration = NO_GAME_TRIAL_SET;
    private boolean trialActivated;

    private TrialPeriod() {
    }

    private long getEndTime() {
        return endTime;
    }

    /**
     * Trials marked NO_GAME_TRIAL or NO_GAME_TRIAL_SET, or never activated, never expire;
     * otherwise expiry is strictly after endTime, so the exact end millisecond still counts as
     * active.
     */
    public boolean hasExpired() {
        if (duration == NO_GAME_TRIAL || duration == NO_GAME_TRIAL_SET || !isTrialActivated()) {
            return false;

        }
        return new Date().getTime() > getEndTime();
    }

    private long getDifferenceMilliseconds(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        return TimeUnit.MILLISECONDS.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Gets the remaining time for the current trial period to expire.
     *
     * @return the total time in Milliseconds.
     */
    public long getTrialTimeLeft() {
        // Before activation this reports the configured duration, which may be a negative
        // sentinel; the clamp below turns that into 0.
        long difference;
        if (!isTrialActivated()) {
            difference = duration;
        } else {
            difference = getDifferenceMilliseconds(new Date(), new Date(getEndTime()));
        }
        return difference < 0 ? 0 : difference;
    }

    public String getTimeLeftFormatted(Context context, boolean willtheTrialBegin) {
        long difference;
        if (!isTrialActivated()) {
            difference = duration;
        } else {
            difference = getDifferenceMilliseconds(new Date(), new Date(getEndTime()));
        }
        difference = difference < 0 ? 0 : difference;
        // Picks the largest whole unit: 90,000,000 ms is 1 day, 3,600,000 ms is 1 hour, and
        // anything under an hour falls through to minutes, including 0.
        if (difference / ONE_DAY != 0) {
            // When the trial is already running the count is rounded up by one, so 1.5 days left
            // reads as 2 days while a trial yet to begin shows exactly 1.
            int days = (int) (difference / ONE_DAY) + (willtheTrialBegin ? 0 : 1);
            String pluralText = context.getResources().getQuantityString(R.plurals.trial_period_days_left, days, days);
            return pluralText;

        } else if (difference / ONE_HOUR != 0) {
            int hours = (int) (difference / ONE_HOUR) + (willtheTrialBegin ? 0 : 1);
            String pluralText = context.getResources().getQuantityString(R.plurals.trial_period_hours_left, hours, hours);
            return pluralText;

        } else {
            int minutes = (int) (difference / ONE_MINUTE) + (willtheTrialBegin ? 0 : 1);
            String pluralText = context.getResources().getQuantityString(R.plurals.trial_period_minutes_left, minutes, minutes);
            return pluralText;

        }
    }

    /**
     * A TrialPeriod stored under "ENDING_TRIAL_TIME" wins over the passed duration; the argument
     * is used only when nothing was stored.
     */
    static void init(long duration) {
        TrialPeriod trialPeriod = (TrialPeriod) GenericPersistenceManager.getInstance().get("ENDING_TRIAL_TIME", TrialPeriod.class);
        if (trialPeriod == null) {
            trialPeriod = new TrialPeriod();
            trialPeriod.duration = duration;
        }
        instance = trialPeriod;
    }

    /**
     * Gets a instance of the TrialPeriod class.
     *
     * @return the TrialPeriod instance
     */
    public static TrialPeriod getInstance() {
        return instance;
    }

    public boolean isTrialActivated() {
        return trialActivated;
    }

    /**
     * Activating always restarts the clock from now, so calling this again pushes endTime out by a
     * full duration.
     */
    void setTrialActivated(boolean trialActivated) {
        this.trialActivated = trialActivated;
        this.startTime = new Date().getTime();
        // With a sentinel duration endTime lands one or two ms before startTime, but hasExpired
        // ignores sentinel durations.
        this.endTime = startTime + duration;
    }
}
