/*
 * Turns a numeric place type code into the drawable resource id of a 24dp icon for that kind of
 * place. The one static method is a pure lookup: callers first get the code from
 * PlaceTypeProvider.getPlaceType and then pass it here, so both tables must use the same numbers.
 * Several codes share one icon. Any code without its own case gets the store icon, including 34,
 * which getPlaceType returns for a missing or unknown type.
 */
package com.ixnonex.messenger._shared.places_icons;

import com.ixnonex.messenger.R;

/**
 * Keeps no state, so getIconRes gives the same answer for the same code on any thread. A new place
 * type needs its code added in PlaceTypeProvider and a case here; without a case here the new code
 * does not fail but quietly shows the store icon.
 */
public class PlaceIconProvider {

    // placeTypeId is a place type code as produced by PlaceTypeProvider.getPlaceType
    public static int getIconRes(int placeTypeId) {
        int iconRes;
        switch (placeTypeId) {
            // Case order follows the type names rather than strict numeric order; in a switch only
            // the value decides the branch, so moving a case changes nothing unless it is merged
            // into a fall-through group.
            case 2: // airport
                iconRes = R.drawable.ic_flight_24dp;
                break;
            case 3: // amusement_park
                iconRes = R.drawable.ic_local_activity_24dp;
                break;
            case 4: // aquarium
                iconRes = R.drawable.ic_fish_24dp;
                break;
            case 5: // art_gallery
                iconRes = R.drawable.ic_insert_photo_24dp;
                break;
            case 6: // atm
                iconRes = R.drawable.ic_local_atm_24dp;
                break;
            case 7: // bakery
                iconRes = R.drawable.ic_store_24dp;
                break;
            case 8: // bank
                iconRes = R.drawable.ic_account_balance_24dp;
                break;
            case 9: // bar
                iconRes = R.drawable.ic_local_bar_24dp;
                break;
            case 10: // beauty_salon
                iconRes = R.drawable.ic_sentiment_very_satisfied_24dp;
                break;
            case 11: // bicycle_store
                iconRes = R.drawable.ic_directions_bike_24dp;
                break;
            case 12: // book_store
                iconRes = R.drawable.ic_local_library_24dp;
                break;
            case 13: // bowling_alley
                iconRes = R.drawable.ic_bowling_ball_24dp;
                break;
            case 15: // cafe
                iconRes = R.drawable.ic_local_cafe_24dp;
                break;
            case 16: // campground
                iconRes = R.drawable.ic_tent_24dp;
                break;
            // Dealer, rental and repair (17, 18, 19) each keep their own break yet share the car
            // icon; only car wash (20) has a distinct one.
            case 17: // car_dealer
                iconRes = R.drawable.ic_directions_car_24dp;
                break;
            case 18: // car_rental
                iconRes = R.drawable.ic_directions_car_24dp;
                break;
            case 19: // car_repair
                iconRes = R.drawable.ic_directions_car_24dp;
                break;
            case 20: // car_wash
                iconRes = R.drawable.ic_local_car_wash_24dp;
                break;
            case 21: // casino
                iconRes = R.drawable.ic_casino_24dp;
                break;
            case 24: // city_hall
                iconRes = R.drawable.ic_location_city_black_24dp;
                break;
            case 25: // clothing_store
                iconRes = R.drawable.ic_local_mall_24dp;
                break;
            case 26: // convenience_store
                iconRes = R.drawable.ic_store_24dp;
                break;
            case 27: // courthouse
                iconRes = R.drawable.ic_account_balance_24dp;
                break;
            case 28: // dentist
                iconRes = R.drawable.ic_tooth_24dp;
                break;
            case 29: // department_store
                iconRes = R.drawable.ic_local_mall_24dp;
                break;
            case 30: // doctor
                iconRes = R.drawable.ic_local_hospital_24dp;
                break;
            case 31: // electrician
                iconRes = R.drawable.ic_power_24dp;
                break;
            case 32: // electronics_store
                iconRes = R.drawable.ic_shopping_cart_24dp;
                break;
            case 33: // embassy
                iconRes = R.drawable.ic_flag_black_24dp;
                break;
            case 37: // florist
                iconRes = R.drawable.ic_local_florist_24dp;
                break;
            case 40: // furniture_store
                iconRes = R.drawable.ic_local_mall_24dp;
                break;
            case 41: // gas_station
                iconRes = R.drawable.ic_local_gas_station_24dp;
                break;
            case 43: // grocery_or_supermarket
                iconRes = R.drawable.ic_shopping_cart_24dp;
                break;
            case 44: // gym
                iconRes = R.drawable.ic_fitness_center_24dp;
                break;
            case 45: // hair_care
                iconRes = R.drawable.ic_content_cut_24dp;
                break;
            case 46: // hardware_store
                iconRes = R.drawable.ic_build_24dp;
                break;
            case 49: // home_goods_store
                iconRes = R.drawable.ic_shopping_cart_24dp;
                break;
            // Doctor (30) and hospital (50) share this icon, just as bar and liquor store share
            // the bar icon, so the icon alone does not tell these types apart.
            case 50: // hospital
                iconRes = R.drawable.ic_local_hospital_24dp;
                break;
            case 52: // jewelry_store
                iconRes = R.drawable.ic_diamond_24dp;
                break;
            case 53: // laundry
                iconRes = R.drawable.ic_local_laundry_service_24dp;
                break;
            case 55: // library
                iconRes = R.drawable.ic_local_library_24dp;
                break;
            case 56: // liquor_store
                iconRes = R.drawable.ic_local_bar_24dp;
                break;
            case 57: // local_government_office
                iconRes = R.drawable.ic_account_balance_24dp;
                break;
            case 58: // locksmith
                iconRes = R.drawable.ic_vpn_key_24dp;
                break;
            case 59: // lodging
                iconRes = R.drawable.ic_local_hotel_24dp;
                break;
            case 60: // meal_delivery
                iconRes = R.drawable.ic_restaurant_menu_24dp;
                break;
            case 61: // meal_takeaway
                iconRes = R.drawable.ic_restaurant_menu_24dp;
                break;
            case 63: // movie_rental
                iconRes = R.drawable.ic_local_movies_24dp;
                break;
            case 64: // movie_theater
                iconRes = R.drawable.ic_local_movies_24dp;
                break;
            case 65: // moving_company
                iconRes = R.drawable.ic_local_shipping_24dp;
                break;
            // Museum reuses the building icon already given to bank (8), courthouse (27) and local
            // government office (57).
            case 66: // museum
                iconRes = R.drawable.ic_account_balance_24dp;
                break;
            case 67: // night_club
                iconRes = R.drawable.ic_blur_on_24dp;
                break;
            case 68: // painter
                iconRes = R.drawable.ic_format_paint_24dp;
                break;
            case 69: // park
                iconRes = R.drawable.ic_nature_people_24dp;
                break;
            case 70: // parking
                iconRes = R.drawable.ic_local_parking_24dp;
                break;
            case 71: // pet_store
                iconRes = R.drawable.ic_local_mall_24dp;
                break;
            case 72: // pharmacy
                iconRes = R.drawable.ic_local_pharmacy_24dp;
                break;
            case 73: // physiotherapist
                iconRes = R.drawable.ic_airline_seat_flat_24dp;
                break;
            case 75: // plumber
                iconRes = R.drawable.ic_build_24dp;
                break;
            case 77: // post_office
                iconRes = R.drawable.ic_local_post_office_24dp;
                break;
            case 78: // real_estate_agency
                iconRes = R.drawable.ic_home_24dp;
                break;
            case 79: // restaurant
                iconRes = R.drawable.ic_restaurant_menu_24dp;
                break;
            case 80: // roofing_contractor
                iconRes = R.drawable.ic_build_24dp;
                break;
            case 81: // rv_park
                iconRes = R.drawable.ic_tent_24dp;
                break;
            case 82: // school
                iconRes = R.drawable.ic_school_24dp;
                break;
            case 83: // shoe_store
                iconRes = R.drawable.ic_local_mall_24dp;
                break;
            case 84: // shopping_mall
                iconRes = R.drawable.ic_local_mall_24dp;
                break;
            case 85: // spa
                iconRes = R.drawable.ic_spa_24dp;
                break;
            case 86: // stadium
                iconRes = R.drawable.ic_local_activity_24dp;
                break;
            case 87: // storage
                iconRes = R.drawable.ic_domain_24dp;
                break;
            case 88: // store
                iconRes = R.drawable.ic_store_24dp;
                break;
            case 91: // taxi_stand
                iconRes = R.drawable.ic_local_taxi_24dp;
                break;
            case 93: // travel_agency
                iconRes = R.drawable.ic_card_travel_24dp;
                break;
            case 94: // university
                iconRes = R.drawable.ic_school_24dp;
                break;
            case 95: // veterinary_care
                iconRes = R.drawable.ic_pets_24dp;
                break;
            case 96: // zoo
                iconRes = R.drawable.ic_pets_24dp;
                break;
            // These labels fall through to one assignment. Accounting (1) sits here rather than
            // first because it joins the group. 35 has no string in PlaceTypeProvider, so
            // getPlaceType never returns it, and this label only matches codes that come from
            // elsewhere.
            case 1: // accounting
            case 35:
            case 51: // insurance_agency
            case 54: // lawyer
                iconRes = R.drawable.ic_business_center_24dp;
                break;
            // 1013 lies outside the 1 to 96 range that getPlaceType produces, so it is matched
            // only for codes built by other callers, and it gets the generic place pin instead of
            // the store fallback.
            case 1013:
                iconRes = R.drawable.ic_place_24dp;
                break;
            // Also reached for 34, the code getPlaceType gives for null, empty or unrecognised
            // strings, so an unknown place looks the same as a plain store (88).
            default:
                iconRes = R.drawable.ic_store_24dp;
        }
        // The result is a resource id, not a Drawable; the caller resolves it through Resources or
        // an API that takes an id.
        return iconRes;
    }
}
