/*
 * A DBFlow row that is also a Layer Atlas Participant, so conversation views can show it by name
 * and avatar and order it. getName feeds the display, compareTo and toString alike. The blocked
 * list makes a round trip through a string: setBlockedUserIds stores the List.toString form and
 * getBlockedUserIds parses it back. The fields createdAt, updatedAt, avatarUrlString, utcOffset
 * and searchableName have setters only.
 */
package com.ixnonex.messenger._database.model;

import android.net.Uri;

import com.ixnonex.messenger._database.model.utils.DbModelUtils;
import com.layer.atlas.provider.Participant;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of a user (table `users`), written by UserMapper from a ParseAiryUser. The fields are
 * read and written by User_Adapter, so they keep its column order and stay package-private.
 */
public class User extends BaseModel implements Participant {

    String id;
    String createdAt;
    String updatedAt;
    Integer userType;
    String avatarUrlString;
    String avatarType;
    String email;
    String supportEmail;
    String phoneNumber;
    String formattedAddress;
    String website;
    Integer utcOffset;
    String searchableName;
    Boolean isSearchable;
    String companyName;
    String companyRole;
    String firstName;
    String lastName;
    String username;
    /** The blocked ids as a bracketed list string, read back by DbModelUtils.getArrayFromString. */
    String blockedUserIds;

    public User() {
    }

    /**
     * As ParseAiryUser: the company name for any user type but 1 (individual) when set, else the
     * full name; never null.
     */
    public String getName() {
        // With no lastName the name is firstName alone, with no trailing space; firstName "F" and
        // lastName "L" give "F L", and firstName "F" with lastName null gives "F".
        String fullName = (lastName == null) ? firstName : firstName + " " + lastName;
        // A null userType counts as a type other than 1. So userType null with companyName "C"
        // gives "C", userType 1 with companyName "C" gives the full name, and any type with no
        // companyName falls back to the full name.
        String name = ((userType == null || userType != 1) && companyName != null) ? companyName : fullName;
        // The name is null only when firstName and lastName are both null and the company is not
        // chosen. The empty string then keeps toLowerCase in compareTo and the concatenation in
        // toString from seeing null.
        return name == null ? "" : name;
    }

    /**
     * With no avatar the empty string is parsed, giving an empty Uri rather than null.
     */
    public Uri getAvatarUrl() {
        return Uri.parse(avatarUrlString == null ? "" : avatarUrlString);
    }

    /**
     * A new list on each call, empty when none are stored.
     */
    public ArrayList<String> getBlockedUserIds() {
        return DbModelUtils.getArrayFromString(blockedUserIds);
    }

    public void setBlockedUserIds(List<String> blockedUserIds) {
        // Stores the List.toString form, for example [a, b], which getBlockedUserIds parses back.
        // An empty list stores "[]", and a null list stores null.
        this.blockedUserIds = (blockedUserIds == null) ? null : blockedUserIds.toString();
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getUserType() {
        return userType;
    }
    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public void setAvatarUrlString(String avatarUrlString) {
        this.avatarUrlString = avatarUrlString;
    }

    public String getAvatarType() {
        return avatarType;
    }
    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getSupportEmail() {
        return supportEmail;
    }
    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }
    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getWebsite() {
        return website;
    }
    public void setWebsite(String website) {
        this.website = website;
    }

    public void setUtcOffset(Integer utcOffset) {
        this.utcOffset = utcOffset;
    }

    public void setSearchableName(String searchableName) {
        this.searchableName = searchableName;
    }

    public Boolean getIsSearchable() {
        return isSearchable;
    }
    public void setIsSearchable(Boolean isSearchable) {
        this.isSearchable = isSearchable;
    }

    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyRole() {
        return companyRole;
    }
    public void setCompanyRole(String companyRole) {
        this.companyRole = companyRole;
    }

    public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * As ParseAiryUser: case-insensitive order by display name.
     */
    @Override
    public int compareTo(Participant another) {
        // Both names are lower-cased and then compared by char value, so "b" and "B" tie and
        // return 0, while "a" sorts before "B".
        return this.getName().toLowerCase().compareTo(another.getName().toLowerCase());
    }

    @Override
    public String toString() {
        // A user with an empty name still gets both spaces: name "" and id "x1" give "User:  x1".
        return "User: " + getName() + " " + id;
    }
}
