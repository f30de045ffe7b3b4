package com.cytaren.android.util;

/**
 * Sunrise and sunset times calculator
 */
public class Sunriset
{

    /* For GMST0() routine. */
    private static final double INV360 = (1.0 / 360.0);

    public static final double PI = 3.141592653589793D;

    public static final double DEGRAD = 0.017453292519943295D;

    public static final double RADEG = 57.29577951308232D;

    /**
     * rise and set are hours UT from 0h UT of the requested date; rc is 0, +1 or -1 as described
     * in sunriset.
     */
    public static class SunrisetTimes
    {
        public double rise;

        public double set;

        public int rc;

        public SunrisetTimes(double rise, double set, int rc)
        {
            this.rise = rise;
            this.set = set;
            this.rc = rc;
        }
    }

    private static class SunPosition
    {
        public double lon;

        public double r;

        public SunPosition(double lon, double r)
        {
            this.lon = lon;
            this.r = r;
        }
    }

    private static class SunRADesc
    {
        public double r;

        public double RA;

        public double dec;

        public SunRADesc(double r, double RA, double dec)
        {
            this.r = r;
            this.RA = RA;
            this.dec = dec;
        }

    }

    /*
     * the number of days since 2000 Jan 0.0
     * (or since 1999 Dec 31, 00:00)
     */
    private static long daysSince2000Jan0(int y, int m, int d)
    {
        // Integer division truncates each term, as the formula needs: 2000-01-01 gives 734000 -
        // 3500 + 30 + 1 - 730530 = 1. The 7*y/4 term adds a leap day every fourth year with no
        // century rule, so counts drift outside 1901..2099.
        return (367L * y - (7 * (y + ((m + 9) / 12)) / 4) + (275 * m / 9) + d - 730530L);
    }

    /* The "workhorse" function for sun rise/set times */

    public static SunrisetTimes sunriset(int year, int month, int day, double lon, double lat)
    {
        /*
         * Note: year,month,date = calendar date.
         * Eastern longitude positive, Western longitude negative
         * Northern latitude positive, Southern latitude negative
         * The longitude value IS critical in this function!
         * altit = the altitude which the Sun should cross
         * Set to -35/60 degrees for rise/set, -6 degrees
         * for civil, -12 degrees for nautical and -18
         * degrees for astronomical twilight.
         * upper_limb: non-zero -> upper limb, zero -> center
         * Set to non-zero (e.g. 1) when computing rise/ set
         * times, and to zero when computing start/end of
         * twilight.
         * Both times are relative to the specified altitude,
         * and thus this function can be used to compute
         * various twilight times, as well as rise/set times
         * Return code: 0 = sun rises/sets this day.
         * +1 = sun above the specified "horizon" 24 hours.
         * rise is set to the time when the sun is at south,
         * minus 12 hours while set is set to the south
         * time plus 12 hours. "Day" length = 24 hours
         * -1 = sun is below the specified "horizon" 24 hours
         * "Day" length = 0 hours, rise and set are
         * both set to the time when the sun is at south.
         */

        boolean upper_limb = true; // Sunrise/set is considered to occur when

        // the Sun's upper limb is
        // tangent to the horizon
        double altit = -0.5833333333333334 /* -35.0/60.0 */; // Sun's altitude at
                                                            // selected
                                                            // sunrise/sunset

        double d; // Days since 2000 Jan 0.0 (negative before)
        double sr; // Solar distance, astronomical units
        double sRA; // Sun's Right Ascension
        double sdec; // Sun's declination
        double sradius; // Sun's apparent radius
        double t; // Diurnal arc
        double tsouth; // Time when Sun is at south
        double sidtime; // Local sidereal time

        int rc = 0; // Return cde from function - usually 0

        // Compute d of 12h local mean solar time
        d = daysSince2000Jan0(year, month, day) + 0.5 - lon / 360.0;

        // Compute local sideral time of this moment
        sidtime = revolution(GMST0(d) + 180.0 + lon);

        // Compute Sun's RA, decl and distance at this moment
        SunRADesc sunDesc = sun_ra_desc(d);
        // RA is in -180..180, which is harmless because tsouth uses rev180 of the difference.
        sRA = sunDesc.RA;
        sdec = sunDesc.dec;
        sr = sunDesc.r;

        // Compute time when Sun is at south - in hours UT
        tsouth = 12.0 - rev180(sidtime - sRA) / 15.0;

        // Compute the Sun's apparent radius, degrees
        sradius = 0.2666 / sr;

        // Do correction to upper limb, if necessary
        if (upper_limb)
            altit -= sradius;

        // Compute the diurnal arc that the Sun traverses to reach
        // the specified altitude altit:

        double cost;
        // Cosine of the hour angle at which the Sun reaches altit; outside -1..1 there is no
        // crossing, and the branches below keep such values away from acosd.
        cost = (sind(altit) - sind(lat) * sind(sdec)) / (cosd(lat) * cosd(sdec));
        // The Sun never climbs to altit: t stays 0, so rise and set both equal tsouth.
        if (cost >= 1.0)
        {
            rc = -1;
            t = 0.0; // Sun always below altit
        }
        else if (cost <= -1.0)
        {
            // The Sun never drops to altit: t is 12, so rise and set lie 12 hours either side of
            // tsouth.
            rc = 1;
            t = 12.0; // Sun always above altit
        }
        else
        {
            // Hour angle advances 15 degrees per hour: cost 0 gives 90 degrees, a 6-hour half-arc.
            t = acosd(cost) / 15.0; // The diurnal arc, hours
        }

        // Store rise and set times - in hours UT

        double rise = tsouth - t;
        // Times are not wrapped into 0..24: tsouth 4.0 with t 6.0 gives rise -2.0, which is 22:00
        // UT the previous day.
        double set = tsouth + t;
        return new SunrisetTimes(rise, set, rc);
    }

    /* Range reduce angle in degrees. */
    private static double revolution(double x)
    {
        // Math.floor keeps negative input in 0..360: -30 gives -30 + 360 = 330.
        return (x - 360.0 * Math.floor(x * INV360));
    }

    /* Reduce angle to within -180..+180 degrees. */
    private static double rev180(double x)
    {
        // Adding 0.5 before floor centres the result: 190 gives -170.
        return (x - 360.0 * Math.floor(x * INV360 + 0.5));
    }

    /*
     * This function computes GMST0, the Greenwich Mean Sidereal Time
     * at 0h UT (i.e. the sidereal time at the Greenwhich meridian at
     * 0h UT), in degrees.
     */
    private static double GMST0(double d)
    {
        double sidtim0;
        // Sidereal time at Greenwich meridian at 0h UT
        sidtim0 = revolution(818.9874 + 0.985647352 * d);

        return sidtim0;
    }

    /*
     * These trig functions take as input and output angles in degrees
     * (rather than radians).
     */
    /* This is the sine function for angles in degrees. */
    private static double sind(double x)
    {
        return (Math.sin(x * DEGRAD));
    }

    /* This is the cosine function for angles in degrees. */
    private static double cosd(double x)
    {
        return (Math.cos(x * DEGRAD));
    }

    /* This is the arc cosine function for angles in degrees. */
    private static double acosd(double x)
    {
        return (Math.acos(x) * RADEG);
    }

    /*
     * This is the atan2 function with the result in degrees; note that
     * x comes first here, unlike Math.atan2(y, x).
     */
    private static double atan2d(double x, double y)
    {
        return (Math.atan2(y, x) * RADEG);
    }

    /*
     * sunpos (double d)
     * Computes the Sun's longitude and distance at 'd'
     */
    private static SunPosition sunpos(double d)

    {
        double M; // Mean anomaly of the Sun
        double w; // Mean longitude of perihelion
        // Note: Sun's mean longitude = M + w
        double e; // Eccentricity of Earth's orbit
        double E; // Eccentric anomaly
        double x, y; // x, y coords in orbit
        double v; // True anomaly
        double lon; // Longitude of the sun (degrees)
        double r; // Distance to the Sun, astronomical units

        // Compute Mean elements
        M = revolution(356.0470 + 0.9856002585 * d);
        w = 282.9404 + 4.70935E-5 * d;
        e = 0.016709 - 1.151E-9 * d;

        // Compute True Longitude and radius
        // Compute Eccentric Anomaly
        E = M + RADEG * e * sind(M) * (1.0 + e * cosd(M));

        // Compute x and y coords in orbit
        x = cosd(E) - e;
        y = Math.sqrt(1.0 - e * e) * sind(E);

        // Solve r as hyposenuse and v and atan2
        r = Math.sqrt(x * x + y * y);
        // atan2d takes x first, so this is atan2(y, x), the true anomaly in -180..180.
        v = atan2d(x, y);

        // Compute longitude
        lon = v + w;
        // v lies in -180..180 and w stays near 283, so lon falls in roughly 103..463 and one
        // subtraction brings it into 0..360.
        if (lon >= 360.0)
            lon -= 360.0; // Make it 0..360 degrees

        return new SunPosition(lon, r);
    }

    /*
     * sun_ra_desc (double d)
     * Computes the Sun's right ascension, declination and distance at 'd'
     */
    private static SunRADesc sun_ra_desc(double d)
    {
        double x, y, z; // Rectangular coordinates
        double obl_ecl; // Obliquity of the ecliptic

        SunPosition sunPos = sunpos(d);
        double r = sunPos.r;
        double lon = sunPos.lon;

        // Convert to ecliptic rectangular coordinates
        x = r * cosd(lon);
        y = r * sind(lon);

        obl_ecl = 23.4393 - 3.563E-7 * d;

        // Rotate to equatorial rectangular coordinates
        z = y * sind(obl_ecl);
        // z must use the unrotated y, so it is computed before y is overwritten.
        y = y * cosd(obl_ecl);

        // Convert to right ascension and declination
        double RA = atan2d(x, y);
        // r scales x, y and z alike and cancels out of RA and dec; dec stays within -90..90.
        double dec = atan2d(Math.sqrt(x * x + y * y), z);
        return new SunRADesc(r, RA, dec);
    }

}
