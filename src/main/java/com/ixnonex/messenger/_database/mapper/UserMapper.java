/*
 * Flattens a ParseAiryUser into a new local User by copying each profile field one to one.
 */
package com.ixnonex.messenger._database.mapper;

import android.support.annotation.NonNull;

import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;

public class UserMapper {

    @NonNull
    public static User transform (@NonNull ParseAiryUser parseObject) {
        User user = new User();

        // Uses getId() here, while the other mappers read getObjectId(), and getCurrentUserId
        // resolves the current id through the same getId().
        user.setId(parseObject.getId());
        // The timestamps and the avatar URL are stored as their toString text, so the local row
        // holds strings rather than the original objects.
        user.setCreatedAt(parseObject.getCreatedAt().toString());
        user.setUpdatedAt(parseObject.getUpdatedAt().toString());
        user.setUserType(parseObject.getUserType());
        user.setAvatarUrlString(parseObject.getAvatarUrl().toString());
        user.setAvatarType(parseObject.getAvatarType());
        user.setEmail(parseObject.getEmail());
        user.setSupportEmail(parseObject.getSupportEmail());
        user.setPhoneNumber(parseObject.getPhoneNumber());
        user.setFormattedAddress(parseObject.getFormattedAddress());
        user.setWebsite(parseObject.getWebsite());
        user.setUtcOffset(parseObject.getUtcOffset());
        user.setSearchableName(parseObject.getSearchableName());
        user.setIsSearchable(parseObject.getIsSearchable());
        user.setCompanyName(parseObject.getCompanyName());
        user.setCompanyRole(parseObject.getCompanyRole());
        user.setFirstName(parseObject.getFirstName());
        user.setLastName(parseObject.getLastName());
        user.setUsername(parseObject.getUsername());
        // Blocked ids are copied exactly as returned, with no filtering.
        user.setBlockedUserIds(parseObject.getBlockedUserIds());

        return user;
    }
}
