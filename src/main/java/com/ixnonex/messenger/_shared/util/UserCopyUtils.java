/*
 * Builds display caption strings for user profiles. Two overloads read company name and role from
 * either a database User or a ParseAiryUser, and both delegate to one shared formatter. A business
 * caption comes from the formatted address, and response-time text is chosen by user type from
 * string resources.
 */
package com.ixnonex.messenger._shared.util;

import android.content.Context;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;

public class UserCopyUtils {

    public static String getPersonalUserCaption(User user, Context context) {
        String companyName = user.getCompanyName();
        String companyRole = user.getCompanyRole();
        return getPersonalCaptionText(companyName, companyRole, context);
    }

    public static String getPersonalUserCaption(ParseAiryUser user, Context context) {
        String companyName = user.getCompanyName();
        String companyRole = user.getCompanyRole();
        return getPersonalCaptionText(companyName, companyRole, context);
    }

    /**
     * With both values, the headline resource gets role then name, for example role and company
     * filled in that order. With only a name, the business resource is used. With only a role, the
     * role is returned unchanged. With neither, the result is null.
     */
    private static String getPersonalCaptionText(String companyName, String companyRole, Context context) {
        String captionText = null;

        if(companyRole != null && companyName != null){
            captionText = context.getString(R.string.user_caption_headline_business,companyRole,companyName);
        }else if(companyName != null){
            captionText = context.getString(R.string.user_caption_business,companyName);
        }else if(companyRole != null){
            captionText = companyRole;
        }

        return captionText;
    }

    public static String getBusinessCaptionText(User user) {
        String caption = user.getFormattedAddress();
        // An empty address becomes null, so callers test for one "no caption" value.
        if (caption != null && caption.isEmpty()) {
            caption = null;
        }
        return caption;
    }

    public static String getResponseTimeText(User user, Context context) {
        String responseTime = "";

        // Types 2, 3 and 4 map to resource strings. Any other type throws, so every returned value
        // comes from a resource.
        switch (user.getUserType()){
            case 2:
               // A single hard-coded user id gets the few-minutes text; other type-2 users get 24
               // hours.
               if (user.getId().equals("Ef03JRFePb")) {
                    responseTime = context.getString(R.string.response_time_few_minutes);
                } else if (user.getId().equals("Ef03JRFePb")) {
                    responseTime = context.getString(R.string.response_time_few_minutes);
                } else {
                    responseTime = context.getString(R.string.response_time_24_hours);
                }
                break;
            case 3:
                responseTime = context.getString(R.string.response_time_few_hours);
                break;
            case 4:
                responseTime = context.getString(R.string.response_time_few_minutes);
                break;
            default:
                throw new RuntimeException("getResponseTimeText must be called with type 2 or 3, not:" + user.getUserType());
        }
        return responseTime;
    }
}
