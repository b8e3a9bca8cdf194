/*
 * Holds one immutable country entry for a phone-code picker: an id, local and English names, a
 * phone code, an ISO code, pinyin and a section initial. Both constructors lead into the
 * seven-argument one, which rejects null strings before storing them. equals, hashCode and
 * toString all cover the same seven fields, so two entries are equal only when every field
 * matches. The nested Companion derives a section initial from a name through initialOf.
 */
package com.huawei.chaspark.ui.main.process;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable data class representing a country code entry.
 *
 *
 * @property countryId   Identifier
 * @property countryName Country name
 * @property countryNameEn English country name
 * @property phoneCode   Code
 * @property isoCode     ISO country code
 * @property pinyin      Pinyin, empty by default
 * @property initial     Section index character (A-Z or '#')
 */
public final class CountryCode {

    /**
     * Single shared instance through which callers reach initialOf.
     */
    public static final CountryCode.Companion Companion = new CountryCode.Companion((DefaultConstructorMarker)null);

    public final String countryId;
    public final String countryName;
    public final String countryNameEn;
    public final String phoneCode;
    public final String isoCode;
    public final String pinyin;
    /**
     * Meant to be an uppercase letter from A to Z or '#', the same range initialOf returns, though
     * the constructor stores whatever character it is given.
     */
    public final char initial;

    /**
     * Fills defaults from bits of mask: bit 32 replaces pinyin with an empty string and bit 64
     * replaces initial with '#'; for example mask 96 keeps only the first five arguments. The
     * marker argument is ignored.
     */
    public CountryCode(String countryId, String countryName, String countryNameEn, String phoneCode, String isoCode, String pinyin, char initial, int mask, DefaultConstructorMarker marker) {
        this(countryId, countryName, countryNameEn, phoneCode, isoCode, (mask & 32) != 0 ? "" : pinyin, (mask & 64) != 0 ? '#' : initial);
    }

    /**
     * Throws on any null string argument, so every string field is non-null once construction
     * succeeds.
     */
    public CountryCode(String id, String name, String nameEn, String code, String isoCode, String pinyin, char initial) {
        super();
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(nameEn, "nameEn");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(isoCode, "isoCode");
        Intrinsics.checkNotNullParameter(pinyin, "pinyin");
        this.countryId = id;
        this.countryName = name;
        this.countryNameEn = nameEn;
        this.phoneCode = code;
        this.isoCode = isoCode;
        this.pinyin = pinyin;
        this.initial = initial;
    }

    public final String getPhoneCode() {
        return this.phoneCode;
    }

    public final char getInitial() {
        return this.initial;
    }

    public final String getCountryName() {
        return this.countryName;
    }

    public final String getCountryNameEn() {
        return this.countryNameEn;
    }

    /**
     * Compares all seven fields in declaration order and stops at the first difference; a null or
     * non-CountryCode argument gives false.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CountryCode)) return false;
        CountryCode that = (CountryCode) other;
        if (!Intrinsics.areEqual(this.countryId, that.countryId)) return false;
        if (!Intrinsics.areEqual(this.countryName, that.countryName)) return false;
        if (!Intrinsics.areEqual(this.countryNameEn, that.countryNameEn)) return false;
        if (!Intrinsics.areEqual(this.phoneCode, that.phoneCode)) return false;
        if (!Intrinsics.areEqual(this.isoCode, that.isoCode)) return false;
        if (!Intrinsics.areEqual(this.pinyin, that.pinyin)) return false;
        return this.initial == that.initial;
    }

    @Override
    public int hashCode() {
        // Uses hashCode on every string field directly, so a null field would throw here; the
        // constructor checks each one with Intrinsics.g.
        int result = this.countryId.hashCode();
        result = result * 31 + this.countryName.hashCode();
        result = result * 31 + this.countryNameEn.hashCode();
        result = result * 31 + this.phoneCode.hashCode();
        result = result * 31 + this.isoCode.hashCode();
        result = result * 31 + this.pinyin.hashCode();
        result = result * 31 + Character.hashCode(this.initial);
        return result;
    }

    @Override
    public String toString() {
        return "CountryCode(id=" + this.countryId + ", name=" + this.countryName + ", nameEn=" + this.countryNameEn + ", code=" + this.phoneCode + ", isoCode=" + this.isoCode + ", pinyin=" + this.pinyin + ", initial=" + this.initial + ")";
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * Uppercases the first character and keeps it only if it falls from 'A' to 'Z' ('[' is the
         * character right after 'Z'); for example "beijing" gives 'B', while "1st" and an empty
         * name both give '#'. Throws on a null name.
         */
        public final char initialOf(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            char first = name.length() > 0 ? Character.toUpperCase(name.charAt(0)) : '#';
            return first >= 'A' && first < '[' ? first : '#';
        }
    }
}
