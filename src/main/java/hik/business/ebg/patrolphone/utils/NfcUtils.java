/*
 * Builds the static foreground-dispatch parameters for NFC and reads tag content from a received
 * intent. The constructor fills the four shared static fields for the given activity and replaces
 * whatever an earlier instance stored there. readTextContent and readTagId work on the intent
 * alone and need no instance.
 */
package hik.business.ebg.patrolphone.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * NFC 前台分发参数与标签内容读取：文本记录（NDEF Text）或标签 ID（十六进制）
 */
public class NfcUtils {
    public static NfcAdapter nfcAdapter;
    public static IntentFilter[] intentFilters;
    public static PendingIntent pendingIntent;
    public static String[][] techLists;

    public NfcUtils(Activity activity) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // The pending intent reopens this same activity class with SINGLE_TOP, so that when the
        // activity is on top a scan arrives as a new intent rather than a new copy.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        intentFilters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
                new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED), new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)};
        // Each inner array is a separate tech list, so a tag offering any one of Ndef, NfcA or
        // MifareClassic matches.
        techLists = new String[][]{{"android.nfc.tech.Ndef"}, {"android.nfc.tech.NfcA"}, {"android.nfc.tech.MifareClassic"}};
    }

    /**
     * 读取第一条 NDEF 文本记录（去掉状态字节与语言码）
     */
    public static String readTextContent(Intent intent) throws UnsupportedEncodingException {
        Parcelable[] raw = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (raw == null || raw.length == 0) {
            return null;
        }
        // Only the first record of the first message is read.
        NdefRecord[] records = ((NdefMessage) raw[0]).getRecords();
        if (records.length == 0) {
            return null;
        }
        NdefRecord record = records[0];
        byte[] payload = record.getPayload();
        // A record that is not a well-known Text record, or any record with an empty payload, is
        // returned as its raw payload decoded as UTF-8.
        if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN || !Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)
                || payload.length == 0) {
            return new String(payload, "UTF-8");
        }
        // In the NDEF Text record layout, bit 7 of the status byte selects UTF-16 and its low six
        // bits give the length of the language code. For example, status 0x02 with code "en" puts
        // the text at offset 3.
        String encoding = (payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16";
        int langLength = payload[0] & 0x3f;
        return new String(payload, langLength + 1, payload.length - langLength - 1, encoding);
    }

    /**
     * 标签 ID 的十六进制大写文本
     */
    public static String readTagId(Intent intent) throws UnsupportedEncodingException {
        // The ID extra is tried first, then the ID of the Tag object. The result is null only when
        // neither is present.
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            id = tag == null ? null : tag.getId();
        }
        if (id == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : id) {
            // Masking to 0..255 gives exactly two uppercase digits per byte; for example, bytes
            // 0x04 and 0xA1 become "04A1".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
