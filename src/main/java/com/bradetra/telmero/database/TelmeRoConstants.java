/*
 * Holds fixed public name tables: Telangana's districts with a "Select" head entry, a name-to-code
 * map built from them at class load, and one district-name array per state or union territory. The
 * static block pairs districts[i] with TG_DISTRICT_CODES[i - 1], so those two arrays must stay
 * aligned. The arrays and the map are public, so any caller can change their contents.
 */
package com.bradetra.telmero.database;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * District names of every state, and Telangana's districts with their codes, which the app uses
 * until the audit server sends the auditor's districts.
 */
public class TelmeRoConstants {

    /** Telangana's districts, "Select" first, in the order of TG_DISTRICT_CODES. */
    public static final String[] districts = {"Select", "Adilabad", "Bhadradri Kothagudem", "Hyderabad",
            "Jagtial", "Jangaon", "Jayashankar Bhupalpally", "Jogulamba Gadwal", "Kamareddy", "Karimnagar",
            "Khammam", "Komaram Bheem Asifabad", "Mahabubabad", "Mahabubnagar", "Mancherial", "Medak",
            "Medchal Malkajgiri", "Nagarkurnool", "Nalgonda", "Nirmal", "Nizamabad", "Peddapalli",
            "Rajanna Sircilla", "Rangareddy", "Sangareddy", "Siddipet", "Suryapet", "Vikarabad", "Wanaparthy",
            "Warangal Rural", "Warangal Urban", "Yadadri Bhuvanagiri"};

    /**
     * One code per real district, in the order of districts without its "Select" entry, so it must
     * hold exactly districts.length - 1 entries: 31 now. A new district needs its code inserted at
     * the matching place. One code too few makes the static block throw at class load, one too
     * many leaves the last code unused, and a code out of place shifts every later district's
     * code.
     */
    private static final String[] TG_DISTRICT_CODES = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27",
            "28", "29", "30", "31"};

    /** District name to district code; the district selection screen refills it from the server's list. */
    public static final Map<String, String> districtsMap = new LinkedHashMap<String, String>();

    static {
        // Starts at 1 to skip "Select", so the placeholder never becomes a key. Java runs static
        // initializers in textual order, so this block must stay below districts,
        // TG_DISTRICT_CODES and districtsMap.
        for (int i = 1; i < districts.length; i++) {
            // Worked pairs: i = 1 puts "Adilabad" to "01", and i = 31 puts "Yadadri Bhuvanagiri"
            // to "31". The names are alphabetical and the map is a LinkedHashMap, so iteration
            // keeps that order; a repeated name would keep its first position but take the later
            // code.
            districtsMap.put(districts[i], TG_DISTRICT_CODES[i - 1]);
        }
    }

    /**
     * A separate 31-entry array, "Adilabad" through "Yadadri Bhuvanagiri", copied once at class
     * load from index 1 to drop "Select"; later writes to districts do not reach it.
     */
    public static final String[] districts_tg = Arrays.copyOfRange(districts, 1, districts.length);

    /**
     * None of the state lists from here on has a "Select" entry or codes, and the static block
     * puts none of their names into districtsMap. Three entries here.
     */
    public static final String[] districts_anb_island = {"Nicobar", "North and Middle Andaman", "South Andaman"};

    /**
     * Thirteen names.
     */
    public static final String[] districts_ap = {"Anantapur", "Chittoor", "East Godavari", "Guntur", "Krishna",
            "Kurnool", "Prakasam", "Sri Potti Sriramulu Nellore", "Srikakulam", "Visakhapatnam", "Vizianagaram",
            "West Godavari", "YSR Kadapa"};

    /**
     * Seventeen names, in alphabetical order.
     */
    public static final String[] districts_arunachal = {"Anjaw", "Changlang", "Dibang Valley", "East Kameng",
            "East Siang", "Kurung Kumey", "Lohit", "Longding", "Lower Dibang Valley", "Lower Subansiri", "Papum Pare",
            "Tawang", "Tirap", "Upper Siang", "Upper Subansiri", "West Kameng", "West Siang"};

    /**
     * Twenty-seven names; "Kamrup" and "Kamrup Metropolitan" are separate entries, so a lookup
     * must match the whole name, not a prefix.
     */
    public static final String[] districts_assam = {"Baksa", "Barpeta", "Bongaigaon", "Cachar", "Chirang",
            "Darrang", "Dhemaji", "Dhubri", "Dibrugarh", "Dima Hasao", "Goalpara", "Golaghat", "Hailakandi",
            "Jorhat", "Kamrup", "Kamrup Metropolitan", "Karbi Anglong", "Karimganj", "Kokrajhar", "Lakhimpur",
            "Morigaon", "Nagaon", "Nalbari", "Sivasagar", "Sonitpur", "Tinsukia", "Udalguri"};

    /**
     * Thirty-eight names. "Aurangabad" here is also in districts_maha_rastra, so a district name
     * alone does not tell the state.
     */
    public static final String[] districts_bihar = {"Araria", "Arwal", "Aurangabad", "Banka", "Begusarai",
            "Bhagalpur", "Bhojpur", "Buxar", "Darbhanga", "East Champaran", "Gaya", "Gopalganj", "Jamui",
            "Jehanabad", "Kaimur", "Katihar", "Khagaria", "Kishanganj", "Lakhisarai", "Madhepura", "Madhubani",
            "Munger", "Muzaffarpur", "Nalanda", "Nawada", "Patna", "Purnia", "Rohtas", "Saharsa", "Samastipur",
            "Saran", "Sheikhpura", "Sheohar", "Sitamarhi", "Siwan", "Supaul", "Vaishali", "West Champaran"};

    /**
     * One entry, so index 0 is its only valid position.
     */
    public static final String[] districts_chandigarh = {"Chandigarh"};

    /**
     * Twenty-seven names; "Bilaspur" also appears in districts_himachal and "Balrampur" in
     * districts_uttar_pradesh.
     */
    public static final String[] districts_chattisghar = {"Balod", "Baloda Bazar", "Balrampur", "Bastar",
            "Bemetara", "Bijapur", "Bilaspur", "Dantewada", "Dhamtari", "Durg", "Gariaband", "Janjgir-Champa",
            "Jashpur", "Kabirdham", "Kanker", "Kondagaon", "Korba", "Koriya", "Mahasamund", "Mungeli", "Narayanpur",
            "Raigarh", "Raipur", "Rajnandgaon", "Sukma", "Surajpur", "Surguja"};

    /**
     * One entry.
     */
    public static final String[] districts_dabra_nagar = {"Dadra and Nagar Haveli"};

    /**
     * Two entries.
     */
    public static final String[] districts_daman_diu = {"Daman", "Diu"};

    /**
     * Eleven names, all ending in "Delhi" except "Shahdara".
     */
    public static final String[] districts_delhi = {"Central Delhi", "East Delhi", "New Delhi", "North Delhi",
            "North East Delhi", "North West Delhi", "Shahdara", "South Delhi", "South East Delhi", "South West Delhi",
            "West Delhi"};

    /**
     * Two entries.
     */
    public static final String[] districts_goa = {"North Goa", "South Goa"};

    /**
     * Thirty-three names.
     */
    public static final String[] districts_gujrat = {"Ahmedabad", "Amreli", "Anand", "Aravalli", "Banaskantha",
            "Bharuch", "Bhavnagar", "Botad", "Chhota Udaipur", "Dahod", "Dang", "Devbhoomi Dwarka", "Gandhinagar",
            "Gir Somnath", "Jamnagar", "Junagadh", "Kheda", "Kutch", "Mahisagar", "Mehsana", "Morbi", "Narmada",
            "Navsari", "Panchmahal", "Patan", "Porbandar", "Rajkot", "Sabarkantha", "Surat", "Surendranagar",
            "Tapi", "Vadodara", "Valsad"};

    /**
     * Twenty-two names.
     */
    public static final String[] districts_haryana = {"Ambala", "Bhiwani", "Charkhi Dadri", "Faridabad",
            "Fatehabad", "Gurugram", "Hisar", "Jhajjar", "Jind", "Kaithal", "Karnal", "Kurukshetra", "Mahendragarh",
            "Nuh", "Palwal", "Panchkula", "Panipat", "Rewari", "Rohtak", "Sirsa", "Sonipat", "Yamunanagar"};

    /**
     * Twelve names; "Bilaspur" is also in districts_chattisghar and "Hamirpur" in
     * districts_uttar_pradesh.
     */
    public static final String[] districts_himachal = {"Bilaspur", "Chamba", "Hamirpur", "Kangra", "Kinnaur",
            "Kullu", "Lahaul and Spiti", "Mandi", "Shimla", "Sirmaur", "Solan", "Una"};

    /**
     * Twenty-two names.
     */
    public static final String[] districts_Jammu_Kashmir = {"Anantnag", "Bandipora", "Baramulla", "Budgam",
            "Doda", "Ganderbal", "Jammu", "Kargil", "Kathua", "Kishtwar", "Kulgam", "Kupwara", "Leh", "Poonch",
            "Pulwama", "Rajouri", "Ramban", "Reasi", "Samba", "Shopian", "Srinagar", "Udhampur"};

    /**
     * Twenty-four names.
     */
    public static final String[] districts_jharkhand = {"Bokaro", "Chatra", "Deoghar", "Dhanbad", "Dumka",
            "East Singhbhum", "Garhwa", "Giridih", "Godda", "Gumla", "Hazaribagh", "Jamtara", "Khunti", "Koderma",
            "Latehar", "Lohardaga", "Pakur", "Palamu", "Ramgarh", "Ranchi", "Sahebganj", "Seraikela Kharsawan",
            "Simdega", "West Singhbhum"};

    /**
     * Thirty names.
     */
    public static final String[] districts_karnataka = {"Bagalkot", "Ballari", "Belagavi", "Bengaluru Rural",
            "Bengaluru Urban", "Bidar", "Chamarajanagar", "Chikkaballapur", "Chikkamagaluru", "Chitradurga",
            "Dakshina Kannada", "Davanagere", "Dharwad", "Gadag", "Hassan", "Haveri", "Kalaburagi", "Kodagu",
            "Kolar", "Koppal", "Mandya", "Mysuru", "Raichur", "Ramanagara", "Shivamogga", "Tumakuru", "Udupi",
            "Uttara Kannada", "Vijayapura", "Yadgir"};

    /**
     * Fourteen names.
     */
    public static final String[] districts_kerala = {"Alappuzha", "Ernakulam", "Idukki", "Kannur", "Kasaragod",
            "Kollam", "Kottayam", "Kozhikode", "Malappuram", "Palakkad", "Pathanamthitta", "Thiruvananthapuram",
            "Thrissur", "Wayanad"};

    /**
     * One entry.
     */
    public static final String[] districts_lakshdweep = {"Lakshadweep"};

    /**
     * Fifty-one names, the longest list after districts_uttar_pradesh.
     */
    public static final String[] districts_madya_pradesh = {"Agar Malwa", "Alirajpur", "Anuppur", "Ashoknagar",
            "Balaghat", "Barwani", "Betul", "Bhind", "Bhopal", "Burhanpur", "Chhatarpur", "Chhindwara", "Damoh",
            "Datia", "Dewas", "Dhar", "Dindori", "Guna", "Gwalior", "Harda", "Hoshangabad", "Indore", "Jabalpur",
            "Jhabua", "Katni", "Khandwa", "Khargone", "Mandla", "Mandsaur", "Morena", "Narsinghpur", "Neemuch",
            "Panna", "Raisen", "Rajgarh", "Ratlam", "Rewa", "Sagar", "Satna", "Sehore", "Seoni", "Shahdol",
            "Shajapur", "Sheopur", "Shivpuri", "Sidhi", "Singrauli", "Tikamgarh", "Ujjain", "Umaria", "Vidisha"};

    /**
     * Thirty-six names; "Aurangabad" is shared with districts_bihar.
     */
    public static final String[] districts_maha_rastra = {"Ahmednagar", "Akola", "Amravati", "Aurangabad", "Beed",
            "Bhandara", "Buldhana", "Chandrapur", "Dhule", "Gadchiroli", "Gondia", "Hingoli", "Jalgaon", "Jalna",
            "Kolhapur", "Latur", "Mumbai City", "Mumbai Suburban", "Nagpur", "Nanded", "Nandurbar", "Nashik",
            "Osmanabad", "Palghar", "Parbhani", "Pune", "Raigad", "Ratnagiri", "Sangli", "Satara", "Sindhudurg",
            "Solapur", "Thane", "Wardha", "Washim", "Yavatmal"};

    /**
     * Nine names.
     */
    public static final String[] districts_manipur = {"Bishnupur", "Chandel", "Churachandpur", "Imphal East",
            "Imphal West", "Senapati", "Tamenglong", "Thoubal", "Ukhrul"};

    /**
     * Eleven names.
     */
    public static final String[] districts_meghalaya = {"East Garo Hills", "East Jaintia Hills", "East Khasi Hills",
            "North Garo Hills", "Ri Bhoi", "South Garo Hills", "South West Garo Hills", "South West Khasi Hills",
            "West Garo Hills", "West Jaintia Hills", "West Khasi Hills"};

    /**
     * Eight names.
     */
    public static final String[] districts_mizoram = {"Aizawl", "Champhai", "Kolasib", "Lawngtlai", "Lunglei",
            "Mamit", "Saiha", "Serchhip"};

    /**
     * Eleven names.
     */
    public static final String[] districts_nagaland = {"Dimapur", "Kiphire", "Kohima", "Longleng", "Mokokchung",
            "Mon", "Peren", "Phek", "Tuensang", "Wokha", "Zunheboto"};

    /**
     * Thirty names.
     */
    public static final String[] districts_odisha = {"Angul", "Balangir", "Balasore", "Bargarh", "Bhadrak", "Boudh",
            "Cuttack", "Deogarh", "Dhenkanal", "Gajapati", "Ganjam", "Jagatsinghpur", "Jajpur", "Jharsuguda",
            "Kalahandi", "Kandhamal", "Kendrapara", "Kendujhar", "Khordha", "Koraput", "Malkangiri", "Mayurbhanj",
            "Nabarangpur", "Nayagarh", "Nuapada", "Puri", "Rayagada", "Sambalpur", "Subarnapur", "Sundargarh"};

    /**
     * Four names.
     */
    public static final String[] districts_pandichery = {"Karaikal", "Mahe", "Puducherry", "Yanam"};

    /**
     * Twenty-two names.
     */
    public static final String[] districts_punjab = {"Amritsar", "Barnala", "Bathinda", "Faridkot",
            "Fatehgarh Sahib", "Fazilka", "Ferozepur", "Gurdaspur", "Hoshiarpur", "Jalandhar", "Kapurthala",
            "Ludhiana", "Mansa", "Moga", "Muktsar", "Pathankot", "Patiala", "Rupnagar", "Sahibzada Ajit Singh Nagar",
            "Sangrur", "Shahid Bhagat Singh Nagar", "Tarn Taran"};

    /**
     * Thirty-three names; "Pratapgarh" is also in districts_uttar_pradesh.
     */
    public static final String[] districts_rajasthan = {"Ajmer", "Alwar", "Banswara", "Baran", "Barmer",
            "Bharatpur", "Bhilwara", "Bikaner", "Bundi", "Chittorgarh", "Churu", "Dausa", "Dholpur", "Dungarpur",
            "Hanumangarh", "Jaipur", "Jaisalmer", "Jalore", "Jhalawar", "Jhunjhunu", "Jodhpur", "Karauli", "Kota",
            "Nagaur", "Pali", "Pratapgarh", "Rajsamand", "Sawai Madhopur", "Sikar", "Sirohi", "Sri Ganganagar",
            "Tonk", "Udaipur"};

    /**
     * Four names.
     */
    public static final String[] districts_sikkim = {"East Sikkim", "North Sikkim", "South Sikkim", "West Sikkim"};

    /**
     * Thirty-two names.
     */
    public static final String[] districts_tamil_nadu = {"Ariyalur", "Chennai", "Coimbatore", "Cuddalore",
            "Dharmapuri", "Dindigul", "Erode", "Kanchipuram", "Kanyakumari", "Karur", "Krishnagiri", "Madurai",
            "Nagapattinam", "Namakkal", "Nilgiris", "Perambalur", "Pudukkottai", "Ramanathapuram", "Salem",
            "Sivaganga", "Thanjavur", "Theni", "Thoothukudi", "Tiruchirappalli", "Tirunelveli", "Tiruppur",
            "Tiruvallur", "Tiruvannamalai", "Tiruvarur", "Vellore", "Viluppuram", "Virudhunagar"};

    /**
     * Eight names.
     */
    public static final String[] districts_tripura = {"Dhalai", "Gomati", "Khowai", "North Tripura", "Sepahijala",
            "South Tripura", "Unakoti", "West Tripura"};

    /**
     * Thirteen names.
     */
    public static final String[] districts_uttarakhand = {"Almora", "Bageshwar", "Chamoli", "Champawat",
            "Dehradun", "Haridwar", "Nainital", "Pauri Garhwal", "Pithoragarh", "Rudraprayag", "Tehri Garhwal",
            "Udham Singh Nagar", "Uttarkashi"};

    /**
     * Seventy-five names, the longest list here. It shares "Balrampur" with districts_chattisghar,
     * "Hamirpur" with districts_himachal and "Pratapgarh" with districts_rajasthan, so a single
     * map keyed by name across states would merge these.
     */
    public static final String[] districts_uttar_pradesh = {"Agra", "Aligarh", "Allahabad", "Ambedkar Nagar",
            "Amethi", "Amroha", "Auraiya", "Azamgarh", "Baghpat", "Bahraich", "Ballia", "Balrampur", "Banda",
            "Barabanki", "Bareilly", "Basti", "Bijnor", "Budaun", "Bulandshahr", "Chandauli", "Chitrakoot",
            "Deoria", "Etah", "Etawah", "Faizabad", "Farrukhabad", "Fatehpur", "Firozabad", "Gautam Buddha Nagar",
            "Ghaziabad", "Ghazipur", "Gonda", "Gorakhpur", "Hamirpur", "Hapur", "Hardoi", "Hathras", "Jalaun",
            "Jaunpur", "Jhansi", "Kannauj", "Kanpur Dehat", "Kanpur Nagar", "Kasganj", "Kaushambi", "Kheri",
            "Kushinagar", "Lalitpur", "Lucknow", "Maharajganj", "Mahoba", "Mainpuri", "Mathura", "Mau", "Meerut",
            "Mirzapur", "Moradabad", "Muzaffarnagar", "Pilibhit", "Pratapgarh", "Raebareli", "Rampur", "Saharanpur",
            "Sambhal", "Sant Kabir Nagar", "Sant Ravidas Nagar", "Shahjahanpur", "Shamli", "Shravasti",
            "Siddharthnagar", "Sitapur", "Sonbhadra", "Sultanpur", "Unnao", "Varanasi"};

    /**
     * Nineteen names.
     */
    public static final String[] districts_west_bengal = {"Alipurduar", "Bankura", "Birbhum", "Cooch Behar",
            "Dakshin Dinajpur", "Darjeeling", "Hooghly", "Howrah", "Jalpaiguri", "Kolkata", "Malda", "Murshidabad",
            "Nadia", "North 24 Parganas", "Paschim Medinipur", "Purba Medinipur", "Purulia", "South 24 Parganas",
            "Uttar Dinajpur"};
}
