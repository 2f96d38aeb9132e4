/*
 * Holds app-store link prefixes; currMarket and currMarketSearch select the market: scheme pair,
 * and both search prefixes end in a query parameter, so a search term is appended directly.
 */
package com.alneto;

public class Constants {
    public static final String AmazonAppMarket = "http://www.amazon.com/gp/mas/dl/android?p=com.alneto";
    public static final String GoogleAppMarket = "market://search?q=com.alneto";
    public static final String AmazonAppMarketSearch = "http://www.amazon.com/gp/mas/dl/android?s=";
    public static final String GoogleAppMarketSearch = "market://search?q=";
    public static final String currMarket = GoogleAppMarket;
    public static final String currMarketSearch = GoogleAppMarketSearch;
}
