/*
 * Keeps a stored history of privacy-policy agreements in SharedPreferences, paired per sign-off as
 * one user record and one guest record. updateCurrentVersions saves the current user and guest
 * policy versions, which recordSignature and currentPrivateInfo read back. Before use, the records
 * have any missing policy id or version number filled from those current versions, with even
 * positions matched to the user version and odd positions to the guest version.
 */
package com.huawei.chaspark.util;

import com.huawei.chaspark.beansecond.PrivacyUpdate;
import com.huawei.chaspark.beansecond.PrivateInfo;
import com.huawei.chaspark.beansecond.PrivateSignRecord;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PrivateSignRecorder {
    public static final PrivateSignRecorder INSTANCE = new PrivateSignRecorder();

    public static void updateCurrentVersions(List<PrivacyUpdate> latestVersions) {
        // The first list item is the user version; the second is taken as the guest version only
        // when the list has exactly two items, so with one item the guest version is null.
        PrivacyUpdate userVersion = latestVersions != null ? (PrivacyUpdate) CollectionsKt.firstOrNull(latestVersions) : null;
        PrivacyUpdate guestVersion = (latestVersions != null && latestVersions.size() == 2) ? latestVersions.get(1) : null;
        SharedPreferencesUtils.saveGsonObject("current_private_version", guestVersion);
        SharedPreferencesUtils.saveGsonObject("current_private_user_version", userVersion);
        PrivateSignRecorder recorder = INSTANCE;
        List<PrivateSignRecord> records = recorder.getRecordData();
        recorder.fillRecordDetails(records, guestVersion, userVersion);
    }

    public static void recordSignature(boolean isAgree) {
        PrivateSignRecorder recorder = INSTANCE;
        List<PrivateSignRecord> records = recorder.getRecordData();
        PrivacyUpdate guestVersion = (PrivacyUpdate) SharedPreferencesUtils.getObject("current_private_version", PrivacyUpdate.class);
        PrivacyUpdate userVersion = (PrivacyUpdate) SharedPreferencesUtils.getObject("current_private_user_version", PrivacyUpdate.class);
        // Timestamp in whole seconds, e.g. 12345678 ms becomes "12345"; both new records share it.
        String nowTime = String.valueOf(System.currentTimeMillis() / 1000);
        String guestVersionNumber = guestVersion != null ? guestVersion.getVersionNumber() : null;
        String guestPrivacyId = guestVersion != null ? guestVersion.getPrivacyId() : null;
        // Missing versions are stored as empty strings, which fillRecordDetails treats as blanks
        // to fill on later reads.
        PrivateSignRecord guestSignRecord = new PrivateSignRecord(
                isAgree,
                nowTime,
                guestVersionNumber == null ? "" : guestVersionNumber,
                guestPrivacyId == null ? "" : guestPrivacyId,
                "3.16.0");
        String userVersionNumber = userVersion != null ? userVersion.getVersionNumber() : null;
        String userPrivacyId = userVersion != null ? userVersion.getPrivacyId() : null;
        PrivateSignRecord userSignRecord = new PrivateSignRecord(
                isAgree,
                nowTime,
                userVersionNumber == null ? "" : userVersionNumber,
                userPrivacyId == null ? "" : userPrivacyId,
                "3.16.0");
        // Older records get their blanks filled from the current versions before the list is
        // rewritten.
        recorder.fillRecordDetails(records, guestVersion, userVersion);
        List<PrivateSignRecord> saveList = new ArrayList<>();
        saveList.addAll(records);
        // User is appended before guest so the pairs keep the even/odd order fillRecordDetails
        // relies on; with 4 stored records the user record lands at 4 and the guest record at 5.
        saveList.add(userSignRecord);
        saveList.add(guestSignRecord);
        SharedPreferencesUtils.saveGsonObject("private_sign_record_data", saveList);
    }

    public static PrivateInfo currentPrivateInfo() {
        PrivateSignRecorder recorder = INSTANCE;
        List<PrivateSignRecord> records = recorder.getRecordData();
        PrivacyUpdate guestVersion = (PrivacyUpdate) SharedPreferencesUtils.getObject("current_private_version", PrivacyUpdate.class);
        PrivacyUpdate userVersion = (PrivacyUpdate) SharedPreferencesUtils.getObject("current_private_user_version", PrivacyUpdate.class);
        recorder.fillRecordDetails(records, guestVersion, userVersion);
        // The filled records are returned with the language code "zh" and are not written back.
        return new PrivateInfo("zh", records);
    }

    public static boolean hasRecords() {
        return !INSTANCE.getRecordData().isEmpty();
    }

    public static void clearRecords() {
        // Storing an empty list rather than removing the key makes hasRecords return false
        // afterwards.
        SharedPreferencesUtils.saveGsonObject("private_sign_record_data", new ArrayList());
    }

    public List<PrivateSignRecord> getRecordData() {
        List<PrivateSignRecord> list = (List) SharedPreferencesUtils.getObject("private_sign_record_data", new PrivateSignRecordListType().getType());
        // A missing key yields a fresh mutable list, so callers can iterate and add without null
        // checks.
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    // Records are stored in pairs: even positions belong to the user version, odd ones to the guest version.
    public void fillRecordDetails(List<PrivateSignRecord> records, PrivacyUpdate guestVersion, PrivacyUpdate userVersion) {
        int index = 0;
        for (Object entry : records) {
            int nextIndex = index + 1;
            // Guards against the counter wrapping negative past Integer.MAX_VALUE entries.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            PrivateSignRecord record = (PrivateSignRecord) entry;
            PrivacyUpdate privacyUpdate = (index % 2 == 0) ? userVersion : guestVersion;
            CharSequence privacyId = record.getPrivacyId();
            // Only null or empty fields are replaced; e.g. a record at index 1 with an empty
            // privacy id takes the guest version's id, and if that version is null the field
            // becomes null.
            record.setPrivacyId((privacyId == null || privacyId.length() == 0) ? (privacyUpdate != null ? privacyUpdate.getPrivacyId() : null) : record.getPrivacyId());
            CharSequence privacyVersionNumber = record.getPrivacyVersionNumber();
            record.setPrivacyVersionNumber((privacyVersionNumber == null || privacyVersionNumber.length() == 0) ? (privacyUpdate != null ? privacyUpdate.getVersionNumber() : null) : record.getPrivacyVersionNumber());
            index = nextIndex;
        }
    }
}
