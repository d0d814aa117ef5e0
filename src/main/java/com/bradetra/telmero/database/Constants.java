/*
 * Holds fixed String values in two kinds. The first is text values grouped by subject: schemes,
 * sex, category, religion, loom type, funding agency, raw material source, workshed ownership and
 * income ranges. The second is lowercase key names near the end.
 */
package com.bradetra.telmero.database;

/**
 * Each member is a public static final String with no logic. The string value, not the constant
 * name, is what ends up in any comparison or stored text built from it. Renaming a constant is
 * therefore only a Java change, while editing a value changes what matches it.
 */
public class Constants {

    /**
     * These names are declared out of numeric order: F21 and F210 to F212 come after F25, and F22
     * comes after them. Only the values distinguish the entries.
     */
    public static final String F23 = "Government Training";
    public static final String F24 = "Loom or Loom Parts Subsidy";
    public static final String F25 = "Credit or Loan Waiver Scheme";
    public static final String F21 = "Work Shed/Workshed cum Housing Scheme";
    public static final String F210 = "Life or Health Insurance";
    public static final String F211 = "Thrift Fund Scheme";
    public static final String F212 = "Old Age/Aasra Pension";
    public static final String F26 = "Pavala Vaddi Scheme";
    public static final String F22 = "Yarn, dye or chemical subsidies";
    public static final String F27 = "Design Support";
    public static final String F28 = "Participation in Fairs/Exhibitions";
    public static final String WARPING_MACHINE = "Warping Machine";
    public static final String DYING_EQUIPMENT = "Dying Equipment";
    public static final String F29 = "Common Facility Center";
    public static final String WINDING_MACHINE = "Winding Machine";

    /**
     * YES and NO are capitalised words, so under String.equals a lowercase "yes" does not equal
     * YES.
     */
    public static final String YES = "Yes";
    public static final String NO = "No";

    public static final String MASTER_WEAVER = "Master Weaver";
    public static final String SOCIETY = "Society";
    public static final String INDIVIDUALS = "Individuals";

    //sex
    public static final String FEMALE = "Female";
    public static final String MALE = "Male";
    public static final String TRANSGENDER = "Transgender";

    public static final String SINGLE = "Single";
    public static final String MIXED = "Mixed";

    //category
    public static final String ST = "ST";
    /**
     * ST, SC and OBC keep their abbreviations as the value itself. OTHER_GENERAL is the combined
     * text "Others/General", which differs from OTHERS in the religion group.
     */
    public static final String SC = "SC";
    public static final String OBC = "OBC";
    public static final String MINORITIES = "Minorities";
    public static final String OTHER_GENERAL = "Others/General";

    //religion
    public static final String HINDU = "Hindu";
    public static final String MUSLIM = "Muslim";
    public static final String CHRISTIAN = "Christian";
    /**
     * OTHERS is "Others", a different string from OTHER_GENERAL and from a75's "Owned by Others",
     * so these three constants are not interchangeable.
     */
    public static final String OTHERS = "Others";

    //Loom type
    public static final String FRAME_LOOM = "Frame loom";
    public static final String PIT_LOOM = "Pit loom";
    public static final String PEDAL_LOOM = "Pedal loom";

    public static final String GROUP_APPROACH = "Group approach";

    public static final String SELF = "Self";
    public static final String TECHNICAL = "Technical";

    //funding agency
    public static final String CAPITAL = "Capital";
    /**
     * Each funding agency value includes its parenthesised expansion. The full text, not only the
     * leading abbreviation, is the value.
     */
    public static final String NHDC = "NHDC (National Handloom Development Corporation)";
    public static final String WCC = "WCC (Weavers Credit Centre)";
    public static final String WSC = "WSC (Weaver Service Centre)";
    public static final String DCCB = "DCCB (Development Credit Cooperative Bank)";
    public static final String OTHER_BANKS = "Other Banks (Excluding DCCB)";
    public static final String ACC_WCC = "ACC (Artisian Credit Card)/WCC (Weavers Credit Card)/Mudra Loans";
    public static final String MICRO_FINANCE = "Micro Finance";
    public static final String PRIVATE_LOANS = "Private Loans";

    //raw material source
    public static final String MILLS = "Mills";
    public static final String YARN_MERCHANT = "Yarn Merchant";
    public static final String YARN_TRADING = "Yarn Trading";


    public static final String PRIVATE_MARKET = "Private Market";

    //ownership of worksheds
    public static final String a71 = "Owned by Respondent/Weaver";
    public static final String a72 = "Owned by Master Weaver";
    public static final String a73 = "Owned by Society";
    public static final String a74 = "Owned by Khadi Gram Udyog";
    public static final String a75 = "Owned by Others";


    public static final String MARKETING = "Marketing";
    public static final String DYEYING = "Dyeing";
    public static final String ASU_MACHINE = "Asu Machine";
    public static final String DESIGN = "Design";

    //income ranges
    public static final String INCOME_RANGE_1 = "Less than 5000";
    /**
     * The income ranges are text, not numbers. Ordering them needs the constant order 1 to 7,
     * because sorted as strings "10001-15000" would come before "5001-10000".
     */
    public static final String INCOME_RANGE_2 = "5001-10000";
    public static final String INCOME_RANGE_3 = "10001-15000";
    public static final String INCOME_RANGE_4 = "15001-20000";
    public static final String INCOME_RANGE_5 = "20001-25000";
    public static final String INCOME_RANGE_6 = "25001-50000";
    public static final String INCOME_RANGE_7 = "Above 50,000";


    public static final String CLUSTER = "Cluster";
    public static final String EMBROIDERY = "Embroidery";
    public static final String STICHING = "Stiching and Garmentary";
    public static final String CLOTH_TRADING = "Cloth Trading";

    /**
     * From here on the values are key-style names in lower, camel or snake case rather than
     * display text. APP_VERSION is the one exception, with a value in upper case.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static final String DISTRICTS_LIST = "districtsList";
    public static final String DISTRICT_INFO = "districtInfo";
    public static final String DISTRICT_CODE = "districtCode";
    public static final String DISTRICT_NAME = "districtName";

    public static final String USER_ID = "user_id";
    public static final String LANGUAGE = "language";
    public static final String APP_VERSION = "APP_VERSION";

    public static final String AUDIT_PREFERENCES = "audit_prefs";
    public static final String USER_DETAILS = "user_details";
    /**
     * Has the same value, audit_data, as AuditDataAccessObject.COLUMN_AUDIT_DATA. The two are
     * separate constants, so editing one does not change the other.
     */
    public static final String AUDIT_DATA = "audit_data";
    public static final String AUDIT_ID = "audit_id";
}
