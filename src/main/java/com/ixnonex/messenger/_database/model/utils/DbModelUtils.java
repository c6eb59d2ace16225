/*
 * Helpers for the local database models: one turns a list stored as bracketed text back into
 * strings, the other toggles a user id in a user's blocked-id list.
 */
package com.ixnonex.messenger._database.model.utils;

import com.ixnonex.messenger._database.model.User;

import java.util.ArrayList;
import java.util.Arrays;

public class DbModelUtils {

    /**
     * Strips brackets, double quotes and every space, then splits on commas, so ["a", "b"] gives a
     * and b; null, empty or [] gives an empty list.
     */
    public static ArrayList<String> getArrayFromString(String string) {
        ArrayList<String> result = new ArrayList<>();

        if (string == null || string.isEmpty()) {
            return result;
        }

        string = string.replace("[", "");
        string = string.replace("]", "");
        string = string.replace("\"", "");
        string = string.replace(" ", "");

        if (string.contains(",")) {
            String[] strings = string.split(",");
            result = new ArrayList<>(Arrays.asList(strings));
        } else if (!string.isEmpty()) {
            result.add(string);
        }

        return result;
    }

    /**
     * Removes the first matching id if present, otherwise appends it; the list from
     * getBlockedUserIds is changed in place and returned.
     */
    public static ArrayList<String> addOrRemoveFromBlockedUsers(String masterUserIdToAddOrRemove, User currentUser) {
        boolean found = false;
        ArrayList<String> arrayList = currentUser.getBlockedUserIds();

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).equals(masterUserIdToAddOrRemove)) {
                arrayList.remove(i);
                found = true;
                break;
            }
        }

        if (!found) {
            arrayList.add(masterUserIdToAddOrRemove);
        }

        return arrayList;
    }

}
