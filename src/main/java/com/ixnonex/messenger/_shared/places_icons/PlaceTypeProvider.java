/*
 * Converts between place type strings and int codes; the strings are in lowercase underscore form
 * such as "cafe" or "rv_park", and the codes are what PlaceIconProvider.getIconRes takes.
 * getPlaceType maps a string to its code and getPlaceTypeString maps a code back. The two switches
 * hold the same name and code pairs, so any listed name survives a round trip unchanged. Anything
 * unlisted collapses to 34 on the way in and to "establishment" on the way out, so that
 * information is lost. Both methods are static lookups with no shared state and no required call
 * order.
 */
package com.ixnonex.messenger._shared.places_icons;

/**
 * Has no fields and is used only through its static methods. The two switches must be edited
 * together: a string added to getPlaceType without a matching case in getPlaceTypeString comes
 * back as "establishment", and a code added only below is never produced from a string.
 */
public class PlaceTypeProvider {

    // Maps a place type string to its numeric code; 34 stands for an absent or unknown type
    public static int getPlaceType(String placeTypeString) {
        int placeType;
        // The null test has to come before the switch, because switching on a null String throws
        // NullPointerException. An empty string is folded into the same 34, so missing and blank
        // types give one result.
        if (null == placeTypeString || placeTypeString.isEmpty()) {
            placeType = 34;
        } else {
            // Matching is by String.equals, so it is exact and case-sensitive with no trimming:
            // "cafe" gives 15, while "Cafe" or "cafe " reach the default and give 34. Callers must
            // pass the names in exactly this form.
            switch (placeTypeString) {
                // Codes are not contiguous: 14, 22, 23, 35, 36, 38, 42, 47, 48, 62, 74, 76, 89, 90
                // and 92 belong to no string here, so getPlaceType never returns them, and 34 is
                // used only as the fallback.
                case "accounting":
                    placeType = 1;
                    break;
                case "airport":
                    placeType = 2;
                    break;
                case "amusement_park":
                    placeType = 3;
                    break;
                case "aquarium":
                    placeType = 4;
                    break;
                case "art_gallery":
                    placeType = 5;
                    break;
                case "atm":
                    placeType = 6;
                    break;
                case "bakery":
                    placeType = 7;
                    break;
                case "bank":
                    placeType = 8;
                    break;
                case "bar":
                    placeType = 9;
                    break;
                case "beauty_salon":
                    placeType = 10;
                    break;
                case "bicycle_store":
                    placeType = 11;
                    break;
                case "book_store":
                    placeType = 12;
                    break;
                case "bowling_alley":
                    placeType = 13;
                    break;
                case "cafe":
                    placeType = 15;
                    break;
                case "campground":
                    placeType = 16;
                    break;
                case "car_dealer":
                    placeType = 17;
                    break;
                case "car_rental":
                    placeType = 18;
                    break;
                case "car_repair":
                    placeType = 19;
                    break;
                case "car_wash":
                    placeType = 20;
                    break;
                case "casino":
                    placeType = 21;
                    break;
                case "city_hall":
                    placeType = 24;
                    break;
                case "clothing_store":
                    placeType = 25;
                    break;
                case "convenience_store":
                    placeType = 26;
                    break;
                case "courthouse":
                    placeType = 27;
                    break;
                case "dentist":
                    placeType = 28;
                    break;
                case "department_store":
                    placeType = 29;
                    break;
                case "doctor":
                    placeType = 30;
                    break;
                case "electrician":
                    placeType = 31;
                    break;
                case "electronics_store":
                    placeType = 32;
                    break;
                case "embassy":
                    placeType = 33;
                    break;
                // movie_rental is listed out of alphabetical order. Case order has no effect on
                // matching, and its code 63 still sits next to movie_theater's 64 in both
                // getPlaceTypeString and PlaceIconProvider.
                case "movie_rental":
                    placeType = 63;
                    break;
                case "florist":
                    placeType = 37;
                    break;
                case "furniture_store":
                    placeType = 40;
                    break;
                // funeral_home gets code 39, which has a string in both directions here but no
                // case in PlaceIconProvider, so it is drawn with the default store icon.
                case "funeral_home":
                    placeType = 39;
                    break;
                case "gas_station":
                    placeType = 41;
                    break;
                case "grocery_or_supermarket":
                    placeType = 43;
                    break;
                case "gym":
                    placeType = 44;
                    break;
                case "hair_care":
                    placeType = 45;
                    break;
                case "hardware_store":
                    placeType = 46;
                    break;
                case "home_goods_store":
                    placeType = 49;
                    break;
                case "hospital":
                    placeType = 50;
                    break;
                case "insurance_agency":
                    placeType = 51;
                    break;
                case "jewelry_store":
                    placeType = 52;
                    break;
                case "laundry":
                    placeType = 53;
                    break;
                case "lawyer":
                    placeType = 54;
                    break;
                case "library":
                    placeType = 55;
                    break;
                case "liquor_store":
                    placeType = 56;
                    break;
                case "local_government_office":
                    placeType = 57;
                    break;
                case "locksmith":
                    placeType = 58;
                    break;
                case "lodging":
                    placeType = 59;
                    break;
                // meal_delivery, meal_takeaway and restaurant get separate codes 60, 61 and 79
                // although PlaceIconProvider gives them one icon, so the exact type can still be
                // recovered from the stored code.
                case "meal_delivery":
                    placeType = 60;
                    break;
                case "meal_takeaway":
                    placeType = 61;
                    break;
                case "movie_theater":
                    placeType = 64;
                    break;
                case "moving_company":
                    placeType = 65;
                    break;
                case "museum":
                    placeType = 66;
                    break;
                case "night_club":
                    placeType = 67;
                    break;
                case "painter":
                    placeType = 68;
                    break;
                case "park":
                    placeType = 69;
                    break;
                case "parking":
                    placeType = 70;
                    break;
                case "pet_store":
                    placeType = 71;
                    break;
                case "pharmacy":
                    placeType = 72;
                    break;
                case "physiotherapist":
                    placeType = 73;
                    break;
                case "plumber":
                    placeType = 75;
                    break;
                case "post_office":
                    placeType = 77;
                    break;
                case "real_estate_agency":
                    placeType = 78;
                    break;
                case "restaurant":
                    placeType = 79;
                    break;
                case "roofing_contractor":
                    placeType = 80;
                    break;
                case "rv_park":
                    placeType = 81;
                    break;
                case "school":
                    placeType = 82;
                    break;
                case "shoe_store":
                    placeType = 83;
                    break;
                case "shopping_mall":
                    placeType = 84;
                    break;
                case "spa":
                    placeType = 85;
                    break;
                case "stadium":
                    placeType = 86;
                    break;
                case "storage":
                    placeType = 87;
                    break;
                case "store":
                    placeType = 88;
                    break;
                case "taxi_stand":
                    placeType = 91;
                    break;
                case "travel_agency":
                    placeType = 93;
                    break;
                case "university":
                    placeType = 94;
                    break;
                case "veterinary_care":
                    placeType = 95;
                    break;
                case "zoo":
                    placeType = 96;
                    break;
                // Any unlisted string lands on 34, the same code as a null or empty input, so
                // after conversion an unknown type cannot be told apart from a missing one. This
                // includes "establishment", which getPlaceTypeString itself returns.
                default:
                    placeType = 34;
            }
        }
        return placeType;
    }

    /**
     * Inverse of getPlaceType for every code it produces: 96 gives "zoo", and getPlaceType("zoo")
     * gives 96 again. Every code with no case, such as 34, 35, 1013, 0 or a negative, returns
     * "establishment", so the result is never null or empty.
     */
    public static String getPlaceTypeString(int placeType) {
        String placeTypeString;
        switch (placeType) {
            case 1:
                placeTypeString = "accounting";
                break;
            case 2:
                placeTypeString = "airport";
                break;
            case 3:
                placeTypeString = "amusement_park";
                break;
            case 4:
                placeTypeString = "aquarium";
                break;
            case 5:
                placeTypeString = "art_gallery";
                break;
            case 6:
                placeTypeString = "atm";
                break;
            case 7:
                placeTypeString = "bakery";
                break;
            case 8:
                placeTypeString = "bank";
                break;
            case 9:
                placeTypeString = "bar";
                break;
            case 10:
                placeTypeString = "beauty_salon";
                break;
            case 11:
                placeTypeString = "bicycle_store";
                break;
            case 12:
                placeTypeString = "book_store";
                break;
            case 13:
                placeTypeString = "bowling_alley";
                break;
            case 15:
                placeTypeString = "cafe";
                break;
            case 16:
                placeTypeString = "campground";
                break;
            case 17:
                placeTypeString = "car_dealer";
                break;
            case 18:
                placeTypeString = "car_rental";
                break;
            case 19:
                placeTypeString = "car_repair";
                break;
            case 20:
                placeTypeString = "car_wash";
                break;
            case 21:
                placeTypeString = "casino";
                break;
            case 24:
                placeTypeString = "city_hall";
                break;
            case 25:
                placeTypeString = "clothing_store";
                break;
            case 26:
                placeTypeString = "convenience_store";
                break;
            case 27:
                placeTypeString = "courthouse";
                break;
            case 28:
                placeTypeString = "dentist";
                break;
            case 29:
                placeTypeString = "department_store";
                break;
            case 30:
                placeTypeString = "doctor";
                break;
            case 31:
                placeTypeString = "electrician";
                break;
            case 32:
                placeTypeString = "electronics_store";
                break;
            case 33:
                placeTypeString = "embassy";
                break;
            case 37:
                placeTypeString = "florist";
                break;
            // furniture_store (40) comes before funeral_home (39) here, as in the string table;
            // dispatch depends only on the value, so this order has no effect.
            case 40:
                placeTypeString = "furniture_store";
                break;
            case 39:
                placeTypeString = "funeral_home";
                break;
            case 41:
                placeTypeString = "gas_station";
                break;
            case 43:
                placeTypeString = "grocery_or_supermarket";
                break;
            case 44:
                placeTypeString = "gym";
                break;
            case 45:
                placeTypeString = "hair_care";
                break;
            case 46:
                placeTypeString = "hardware_store";
                break;
            case 49:
                placeTypeString = "home_goods_store";
                break;
            case 50:
                placeTypeString = "hospital";
                break;
            // accounting (1), insurance_agency (51) and lawyer (54) share the business icon in
            // PlaceIconProvider, but each keeps its own string here, so the round trip still tells
            // them apart.
            case 51:
                placeTypeString = "insurance_agency";
                break;
            case 52:
                placeTypeString = "jewelry_store";
                break;
            case 53:
                placeTypeString = "laundry";
                break;
            case 54:
                placeTypeString = "lawyer";
                break;
            case 55:
                placeTypeString = "library";
                break;
            case 56:
                placeTypeString = "liquor_store";
                break;
            case 57:
                placeTypeString = "local_government_office";
                break;
            case 58:
                placeTypeString = "locksmith";
                break;
            case 59:
                placeTypeString = "lodging";
                break;
            case 60:
                placeTypeString = "meal_delivery";
                break;
            case 61:
                placeTypeString = "meal_takeaway";
                break;
            case 63:
                placeTypeString = "movie_rental";
                break;
            case 64:
                placeTypeString = "movie_theater";
                break;
            case 65:
                placeTypeString = "moving_company";
                break;
            case 66:
                placeTypeString = "museum";
                break;
            case 67:
                placeTypeString = "night_club";
                break;
            case 68:
                placeTypeString = "painter";
                break;
            case 69:
                placeTypeString = "park";
                break;
            case 70:
                placeTypeString = "parking";
                break;
            case 71:
                placeTypeString = "pet_store";
                break;
            case 72:
                placeTypeString = "pharmacy";
                break;
            case 73:
                placeTypeString = "physiotherapist";
                break;
            case 75:
                placeTypeString = "plumber";
                break;
            case 77:
                placeTypeString = "post_office";
                break;
            case 78:
                placeTypeString = "real_estate_agency";
                break;
            case 79:
                placeTypeString = "restaurant";
                break;
            case 80:
                placeTypeString = "roofing_contractor";
                break;
            case 81:
                placeTypeString = "rv_park";
                break;
            case 82:
                placeTypeString = "school";
                break;
            case 83:
                placeTypeString = "shoe_store";
                break;
            case 84:
                placeTypeString = "shopping_mall";
                break;
            case 85:
                placeTypeString = "spa";
                break;
            case 86:
                placeTypeString = "stadium";
                break;
            case 87:
                placeTypeString = "storage";
                break;
            // store (88) and an unknown type (34) both show the store icon in PlaceIconProvider,
            // yet they convert to different strings here, "store" and "establishment". The icon
            // alone therefore doesn't show whether a place type was recognised.
            case 88:
                placeTypeString = "store";
                break;
            case 91:
                placeTypeString = "taxi_stand";
                break;
            case 93:
                placeTypeString = "travel_agency";
                break;
            case 94:
                placeTypeString = "university";
                break;
            case 95:
                placeTypeString = "veterinary_care";
                break;
            // 96 is the highest mapped code; anything larger reaches the default below, including
            // 1013, which PlaceIconProvider treats specially.
            case 96:
                placeTypeString = "zoo";
                break;
            // The string side maps both null and unknown input to 34, so this branch cannot
            // restore what was given: "bogus" goes to 34 and then to "establishment". That pair is
            // stable, though, since getPlaceType("establishment") gives 34 again.
            default:
                placeTypeString = "establishment";
        }
        // The string is in the same lowercase underscore form that getPlaceType matches, so it can
        // be passed straight back in.
        return placeTypeString;
    }
}
