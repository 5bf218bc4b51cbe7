/*
 * Holds an endpoint's position and address parts, all six fixed at construction. Latitude and
 * longitude are boxed Doubles, so either may be null when unknown.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

public class Location
{
    public final Double Latitude;
    public final Double Longitude;
    public final String PostalCode;
    public final String City;
    public final String Region;
    public final String Country;
    
    public Location(Double latitude, Double longitude,
                    String postalCode,
                    String city,
                    String region,
                    String country)
    {
        Latitude = latitude;
        Longitude = longitude;
        PostalCode = postalCode;
        City = city;
        Region = region;
        Country = country;
    }
}
