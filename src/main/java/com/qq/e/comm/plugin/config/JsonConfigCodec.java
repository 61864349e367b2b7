/*
 * Converts the string fields of an AdInfo, a through P0, to and from flat JSON, and combines two
 * AdInfo objects field by field. toJson writes each field as a string under a key returned by
 * decrypt_string.decrypt. It picks fields by testing the caller's mask against a level of 2, 3, 4
 * or 7 fixed for each field. fromJson parses a JSON text and copies each non-empty value into the
 * given AdInfo unless its key is in the caller's exclusion list, leaving every other field as it
 * was. merge overwrites target fields with non-empty source fields and then fills any field that
 * is still empty with a default. The class holds no state of its own, so every change lands on the
 * AdInfo objects passed in.
 */
package com.qq.e.comm.plugin.config;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config.codec.ConfigCodec;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so instances differ in nothing and each call works only on the arguments it is
 * given.
 */
public final class JsonConfigCodec implements ConfigCodec {

    /**
     * Returns the JSON text of the AdInfo fields selected by mask, with each value written as a
     * string. Each field is tied to one level, 2, 3, 4 or 7, and is kept when mask AND level is
     * non-zero. With mask 0 no test passes, info is never read, and the result is "{}". Once any
     * test passes, a null info throws NullPointerException, which the catch below does not take.
     */
    @Override
    public String toJson(AdInfo info, int mask) {
        // The object is created outside the try so that the return after the catch always has
        // something to serialize, including whatever was put before an exception.
        JSONObject object = new JSONObject();
        // Each value is written only when the mask shares a bit with its level; the first failure ends the output.
        try {
            // Level 2 tests only the bit of value 2. Masks 2, 3, 6 and 7 pass it, and masks 1, 4
            // and 5 do not. For mask 5, binary 101, 5 & 2 is 0, so this field and every other
            // level-2 field are left out.
            if ((mask & 2) > 0) {
                // String.valueOf on a null field yields the four characters "null", so the key is
                // still written, with that text as its value. putOpt skips only a null name or a
                // null value, and the value here is never null.
                object.putOpt(decrypt_string.decrypt(new int[]{58099, 148}), String.valueOf(info.a));
            }

            if ((mask & 2) > 0) {
                // Each field repeats its own mask test instead of sharing one test per level, so
                // moving a field to another level means editing only that field's condition.
                object.putOpt(decrypt_string.decrypt(new int[]{3135, 76, 92}), String.valueOf(info.b));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{21249, 100, 98}), String.valueOf(info.c));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{50620, 221, 221}), String.valueOf(info.d));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{41320, 9, 10}), String.valueOf(info.e));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{25244, 254, 253}), String.valueOf(info.f));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{68, 38, 38}), String.valueOf(info.g));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{64510, 154}), String.valueOf(info.h));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{45259, 187}), String.valueOf(info.i));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{14263, 209}), String.valueOf(info.j));
            }

            // Level 3 passes when either the bit of value 1 or the bit of value 2 is set. For mask
            // 1, 1 & 2 is 0 but 1 & 3 is 1, so k through p are written while a through j were
            // skipped.
            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{38243, 7, 2}), String.valueOf(info.k));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{39884, 168, 174}), String.valueOf(info.l));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{8759, 83, 79}), String.valueOf(info.m));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{14801, 181, 168}), String.valueOf(info.n));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{35425, 19, 0}), String.valueOf(info.o));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{41390, 220, 204}), String.valueOf(info.p));
            }

            // q and r drop back to level 2 between runs of level-3 fields. The levels are
            // interleaved along the field order, so mask 1 leaves gaps here rather than cutting
            // off at one point.
            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{21033, 93, 89}), String.valueOf(info.q));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{20595, 7, 0}), String.valueOf(info.r));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{61175, 129, 132}), String.valueOf(info.s));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{57534, 218, 206, 208}), String.valueOf(info.t));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{42477, 142, 159}), String.valueOf(info.u));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{53937, 195, 197}), String.valueOf(info.v));
            }

            // Level 7 passes for any mask with at least one of the three low bits set. For mask 4,
            // 4 & 7 is 4, so w is written even though every level-2 and level-3 field before it
            // was skipped. For mask 8, 8 & 7 is 0, so nothing at this level is written.
            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{16329, 185, 190}), String.valueOf(info.w));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{50294, 6, 30}), String.valueOf(info.x));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{41615, 233, 232}), String.valueOf(info.y));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{27624, 139, 135}), String.valueOf(info.z));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{128, 243, 236}), String.valueOf(info.A));
            }

            // Every level is a small positive number, so the AND can never be negative and "> 0"
            // acts as "not zero". A mask of -1 has every bit set and writes every field.
            // Integer.MIN_VALUE has none of the low three bits set and writes nothing.
            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{29245, 69, 84}), String.valueOf(info.B));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{30349, 228, 238}), String.valueOf(info.C));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{30132, 193, 215}), String.valueOf(info.D));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{49511, 14, 3}), String.valueOf(info.E));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{38846, 205, 206}), String.valueOf(info.F));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{58072, 168, 179}), String.valueOf(info.G));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{51907, 176, 170}), String.valueOf(info.H));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{38840, 219, 208}), String.valueOf(info.I));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{15039, 222, 204}), String.valueOf(info.J));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{409, 250, 233, 242}), String.valueOf(info.K));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{32639, 28, 12, 22}), String.valueOf(info.L));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{2380, 47, 45, 63}), String.valueOf(info.M));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{46013, 197, 210}), String.valueOf(info.N));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{62622, 231, 241}), String.valueOf(info.O));
            }

            // P is level 2, so mask 1 skips it while still writing O and Q, its level-3
            // neighbours.
            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{2070, 114, 102}), String.valueOf(info.P));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{45947, 18, 22, 30, 18}), String.valueOf(info.Q));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{14517, 193, 209}), String.valueOf(info.R));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{55996, 211, 216}), String.valueOf(info.S));
            }

            // T, U and V are level 4, which only the bit of value 4 passes. Masks 4, 5, 6 and 7
            // write them, and masks 1, 2 and 3 never do. The only other level that reacts to that
            // bit is 7.
            if ((mask & 4) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{5487, 13, 29}), String.valueOf(info.T));
            }

            if ((mask & 4) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{56723, 254, 245}), String.valueOf(info.U));
            }

            if ((mask & 4) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{25600, 104, 119}), String.valueOf(info.V));
            }

            // W returns to level 3 right after the level-4 run, so mask 4 writes T, U and V but
            // not W.
            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{30352, 228, 249, 244}), String.valueOf(info.W));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{27547, 239, 237}), String.valueOf(info.X));
            }

            // As a tally, mask 2 writes every level-2, level-3 and level-7 field and leaves out
            // only T, U and V. Mask 6 adds those three back, because 6 & 4 is 4 while 6 & 2, 6 & 3
            // and 6 & 7 are all non-zero.
            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{44831, 124, 115, 118, 124, 116, 64, 126, 109, 122, 126}), String.valueOf(info.Y));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{6011, 24, 20, 22, 11, 20}), String.valueOf(info.Z));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{39984, 83, 67, 86}), String.valueOf(info.a0));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{58387, 96, 105}), String.valueOf(info.b0));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{62565, 19, 21}), String.valueOf(info.c0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{15845, 157}), String.valueOf(info.d0));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{39627, 184, 172}), String.valueOf(info.e0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{28712, 91, 68, 76}), String.valueOf(info.f0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{53922, 195, 207}), String.valueOf(info.g0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{61272, 54, 32}), String.valueOf(info.h0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{30354, 252, 235}), String.valueOf(info.i0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{18326, 248, 236}), String.valueOf(info.j0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{46066, 156, 134}), String.valueOf(info.k0));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{1825, 66, 64}), String.valueOf(info.l0));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{45395, 33, 36, 55}), String.valueOf(info.m0));
            }

            // n0 through s0 are all level 7, so both mask 1 and mask 4 include them. This makes
            // them part of the small set common to the two single-bit masks.
            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{18866, 223, 215, 214, 219, 211, 237, 215, 202, 198}), String.valueOf(info.n0));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{47729, 19, 23, 31}), String.valueOf(info.o0));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{30460, 158, 154, 147, 146}), String.valueOf(info.p0));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{48994, 17, 15}), String.valueOf(info.q0));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{32940, 197, 194}), String.valueOf(info.r0));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{7306, 250, 233, 249}), String.valueOf(info.s0));
            }

            // t0 is level 3 between level-7 fields, so mask 4 skips it while writing s0 and u0.
            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{60475, 72, 94}), String.valueOf(info.t0));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{62612, 240, 251}), String.valueOf(info.u0));
            }

            // From v0 to K0 every field is level 2 except w0, which is level 7, and H0, which is
            // level 3. In this stretch mask 4 therefore writes only w0, and mask 1 writes only w0
            // and H0.
            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{2379, 42, 40}), String.valueOf(info.v0));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{26039, 216, 195}), String.valueOf(info.w0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{6905, 157, 138, 159}), String.valueOf(info.x0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{63996, 142, 157, 157}), String.valueOf(info.y0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{23004, 174, 189, 190}), String.valueOf(info.z0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{58231, 19, 4, 20, 25}), String.valueOf(info.A0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{63730, 135, 129, 148}), String.valueOf(info.B0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{40763, 73, 89, 90}), String.valueOf(info.C0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{40781, 63, 47, 47}), String.valueOf(info.D0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{32665, 236, 234, 250, 247}), String.valueOf(info.E0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{32381, 27, 30}), String.valueOf(info.F0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{17773, 11, 14, 14}), String.valueOf(info.G0));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{52016, 89, 94, 85, 72}), String.valueOf(info.H0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{60641, 130, 151, 136}), String.valueOf(info.I0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{51893, 192, 220, 193}), String.valueOf(info.J0));
            }

            if ((mask & 2) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{48953, 90, 94, 81, 90, 85}), String.valueOf(info.K0));
            }

            // L0 and M0 are level 7, and the last three fields, N0, O0 and P0, are level 3. For
            // mask 4 the output ends at M0.
            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{17008, 21, 8, 0, 25, 20}), String.valueOf(info.L0));
            }

            if ((mask & 7) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{38613, 176, 173, 165, 163, 180, 185, 160, 176}), String.valueOf(info.M0));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{59239, 19, 4}), String.valueOf(info.N0));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{11264, 105, 114}), String.valueOf(info.O0));
            }

            if ((mask & 3) > 0) {
                object.putOpt(decrypt_string.decrypt(new int[]{541, 111, 109, 105}), String.valueOf(info.P0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every value was put as a Java String, so the output has only JSON string values; a field
        // holding "5" comes out quoted, not as a number.
        return object.toString();
    }

    /**
     * Parses json and copies its values into target, one field per key. A value is skipped when it
     * is missing or empty, or when its key appears in excludedKeys. Fields that are not copied
     * keep their current value, so target is the base the JSON is laid over. Nothing is returned
     * and no failure is reported; a malformed text leaves target untouched.
     */
    @Override
    public void fromJson(String json, AdInfo target, List<String> excludedKeys) {
        // The keys for a through v are fetched before the null check, so these 22 calls run even
        // when the method then does nothing. Each one serves both the lookup and the exclusion
        // test, which keeps the two in step for these fields.
        String vKey = decrypt_string.decrypt(new int[]{32956, 206, 200});
        String uKey = decrypt_string.decrypt(new int[]{16117, 150, 135});
        String tKey = decrypt_string.decrypt(new int[]{32796, 120, 108, 114});
        String sKey = decrypt_string.decrypt(new int[]{50423, 129, 132});
        String rKey = decrypt_string.decrypt(new int[]{51215, 123, 124});
        String qKey = decrypt_string.decrypt(new int[]{62996, 96, 100});
        String pKey = decrypt_string.decrypt(new int[]{45281, 147, 131});
        String oKey = decrypt_string.decrypt(new int[]{30140, 206, 221});
        String nKey = decrypt_string.decrypt(new int[]{10817, 37, 56});
        String mKey = decrypt_string.decrypt(new int[]{45853, 121, 101});
        String lKey = decrypt_string.decrypt(new int[]{17493, 49, 55});
        String kKey = decrypt_string.decrypt(new int[]{64049, 85, 80});
        String jKey = decrypt_string.decrypt(new int[]{11463, 161});
        String iKey = decrypt_string.decrypt(new int[]{29402, 170});
        String hKey = decrypt_string.decrypt(new int[]{51374, 202});
        String gKey = decrypt_string.decrypt(new int[]{56590, 108, 108});
        String fKey = decrypt_string.decrypt(new int[]{12860, 94, 93});
        String eKey = decrypt_string.decrypt(new int[]{20671, 222, 221});
        String dKey = decrypt_string.decrypt(new int[]{51312, 17, 17});
        String cKey = decrypt_string.decrypt(new int[]{46086, 99, 101});
        String bKey = decrypt_string.decrypt(new int[]{57344, 115, 99});
        String aKey = decrypt_string.decrypt(new int[]{23154, 21});
        // A null json or target makes the call do nothing. excludedKeys has no such check: a null
        // list throws NullPointerException at the first non-empty value, and that exception is not
        // caught here.
        if (json != null && target != null) {
            try {
                // Only this constructor can throw JSONException in the block, since optString
                // declares none. A malformed text therefore reaches the catch before any field
                // changes, and once parsing succeeds the catch is unreachable.
                JSONObject root = new JSONObject(json);
                // optString returns "" for a missing key and the string form of a number or
                // boolean, so a stored 5 arrives as "5". The json parameter is reused to hold each
                // value because the original text is not needed after parsing.
                json = root.optString(aKey);
                // isEmpty is tested first, so contains is consulted only for values that are
                // present. An absent key and an excluded key have the same effect: target.a keeps
                // what it had.
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(aKey)) {
                    target.a = json;
                }

                json = root.optString(bKey);
                // With an empty excludedKeys and "x" stored under b's key, target.b becomes "x".
                // If the list holds that key, target.b stays as it was even though "x" is present.
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(bKey)) {
                    target.b = json;
                }

                json = root.optString(cKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(cKey)) {
                    target.c = json;
                }

                json = root.optString(dKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(dKey)) {
                    target.d = json;
                }

                json = root.optString(eKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(eKey)) {
                    target.e = json;
                }

                json = root.optString(fKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(fKey)) {
                    target.f = json;
                }

                json = root.optString(gKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(gKey)) {
                    target.g = json;
                }

                json = root.optString(hKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(hKey)) {
                    target.h = json;
                }

                json = root.optString(iKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(iKey)) {
                    target.i = json;
                }

                json = root.optString(jKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(jKey)) {
                    target.j = json;
                }

                // The assignment replaces the field outright, without comparing or combining it
                // with the old value. A second call with another JSON text overwrites the fields
                // again, one by one.
                json = root.optString(kKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(kKey)) {
                    target.k = json;
                }

                json = root.optString(lKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(lKey)) {
                    target.l = json;
                }

                json = root.optString(mKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(mKey)) {
                    target.m = json;
                }

                json = root.optString(nKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(nKey)) {
                    target.n = json;
                }

                json = root.optString(oKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(oKey)) {
                    target.o = json;
                }

                json = root.optString(pKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(pKey)) {
                    target.p = json;
                }

                json = root.optString(qKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(qKey)) {
                    target.q = json;
                }

                json = root.optString(rKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(rKey)) {
                    target.r = json;
                }

                // contains only asks whether the key is present in the list. A key listed twice
                // behaves like one listed once, and a list entry that matches no key has no
                // effect.
                json = root.optString(sKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(sKey)) {
                    target.s = json;
                }

                json = root.optString(tKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(tKey)) {
                    target.t = json;
                }

                json = root.optString(uKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(uKey)) {
                    target.u = json;
                }

                json = root.optString(vKey);
                if (!TextUtils.isEmpty(json) && !excludedKeys.contains(vKey)) {
                    target.v = json;
                }

                // From w onward, the lookup key and the exclusion key come from two separate
                // decrypt_string.decrypt calls on different arrays, and the exclusion test sits
                // inside the emptiness test. An exclusion takes effect only if the caller's list
                // holds the string returned by the second call.
                json = root.optString(decrypt_string.decrypt(new int[]{43267, 115, 116}));
                // excludedKey is declared once and reassigned for each field from w to P0. No
                // value carries over from one field to the next, because every use follows its own
                // assignment.
                String excludedKey;
                if (!TextUtils.isEmpty(json)) {
                    // The exclusion key is computed only after a non-empty value is found, so for
                    // absent fields this second call never runs.
                    excludedKey = decrypt_string.decrypt(new int[]{63986, 130, 133});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.w = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{18942, 142, 150}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{62479, 127, 103});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.x = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{47669, 83, 82}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{32826, 92, 93});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.y = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{46429, 62, 50}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{7549, 30, 18});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.z = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{9205, 134, 153}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{33864, 59, 36});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.A = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{36558, 182, 167}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{19872, 216, 201});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.B = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{48363, 130, 136}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{44642, 11, 1});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.C = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{4417, 52, 34}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{54497, 148, 130});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.D = json;
                    }
                }

                // E stays unchanged both when its key is missing and when the value is "". JSON
                // passed to this method can never clear a field to empty.
                json = root.optString(decrypt_string.decrypt(new int[]{58265, 240, 253}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{34701, 228, 233});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.E = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{7606, 197, 198}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{18717, 110, 109});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.F = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{62446, 158, 133}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{39692, 124, 103});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.G = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{12250, 169, 179}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{41029, 54, 44});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.H = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{60796, 31, 20}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{22664, 235, 224});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.I = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{6748, 61, 47}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{11008, 97, 115});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.J = json;
                    }
                }

                // If K's key holds true in the parsed object, optString returns "true", which is
                // non-empty. If excludedKeys lacks the second key, target.K becomes the text
                // "true".
                json = root.optString(decrypt_string.decrypt(new int[]{29882, 217, 202, 209}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{262, 101, 118, 109});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.K = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{28196, 71, 87, 77}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{62625, 194, 210, 200});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.L = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{5674, 73, 75, 89}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{19703, 148, 150, 132});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.M = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{5365, 141, 154}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{38809, 225, 246});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.N = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{24801, 152, 142}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{54900, 13, 27});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.O = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{57744, 244, 224}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{21699, 167, 179});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.P = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{39767, 62, 58, 50, 62}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{48577, 168, 172, 164, 168});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.Q = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{38609, 165, 181}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{38285, 249, 233});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.R = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{61064, 231, 236}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{26291, 220, 215});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.S = json;
                    }
                }

                // T, U and V are read like every other field. The mask levels used by toJson play
                // no part in reading, so any subset of keys is accepted.
                json = root.optString(decrypt_string.decrypt(new int[]{60712, 74, 90}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{2763, 169, 185});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.T = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{39427, 110, 101}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{9633, 204, 199});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.U = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{24099, 75, 84}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{10321, 57, 38});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.V = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{35675, 47, 50, 63}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{4115, 103, 122, 119});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.W = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{13130, 62, 60}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{59551, 235, 233});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.X = json;
                    }
                }

                // If a JSON object or array is stored under this key, optString turns it into its
                // JSON text, and that text is stored as the field's string.
                json = root.optString(decrypt_string.decrypt(new int[]{36700, 63, 48, 53, 63, 55, 3, 61, 46, 57, 61}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{44662, 21, 26, 31, 21, 29, 41, 23, 4, 19, 23});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.Y = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{9800, 43, 39, 37, 56, 39}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{17587, 208, 220, 222, 195, 220});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.Z = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{8727, 116, 100, 113}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{53670, 197, 213, 192});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.a0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{17740, 63, 54}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{38557, 238, 231});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.b0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{10214, 144, 150}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{19791, 57, 63});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.c0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{60493, 53}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{61102, 214});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.d0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{34315, 120, 108}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{54592, 51, 39});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.e0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{31869, 14, 17, 25}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{25023, 204, 211, 219});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.f0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{61356, 205, 193}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{44938, 235, 231});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.g0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{48872, 134, 144}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{52513, 79, 89});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.h0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{40069, 235, 252}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{42255, 97, 118});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.i0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{23249, 191, 171}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{24723, 253, 233});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.j0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{16058, 212, 206}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{3279, 161, 187});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.k0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{49475, 32, 34}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{1512, 139, 137});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.l0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{22808, 106, 111, 124}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{45710, 252, 249, 234});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.m0 = json;
                    }
                }

                // The text "null" is non-empty and is stored like any other string, because
                // TextUtils.isEmpty treats only null and "" as empty.
                json = root.optString(decrypt_string.decrypt(new int[]{43605, 56, 48, 49, 60, 52, 10, 48, 45, 33}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{28230, 43, 35, 34, 47, 39, 25, 35, 62, 50});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.n0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{51808, 2, 6, 14}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{23403, 9, 13, 5});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.o0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{36208, 18, 22, 31, 30}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{57661, 95, 91, 82, 83});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.p0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{49082, 201, 215}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{26964, 39, 57});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.q0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{58385, 120, 127}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{19051, 2, 5});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.r0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{51702, 134, 149, 133}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{27548, 236, 255, 239});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.s0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{6195, 64, 86}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{9889, 210, 196});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.t0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{30679, 136, 179, 184}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{33747, 140, 183, 188});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.u0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{45584, 113, 115}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{2835, 114, 112});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.v0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{7470, 65, 90}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{59761, 30, 5});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.w0 = json;
                    }
                }

                // A value made only of spaces, such as " ", also counts as non-empty and
                // overwrites the field.
                json = root.optString(decrypt_string.decrypt(new int[]{25345, 101, 114, 103}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{314, 94, 73, 92});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.x0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{54443, 217, 202, 202}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{33536, 114, 97, 97});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.y0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{52413, 207, 220, 223}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{57568, 146, 129, 130});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.z0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{34131, 55, 32, 48, 61}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{17903, 139, 156, 140, 129});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.A0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{8286, 43, 45, 56}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{11959, 194, 196, 209});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.B0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{65393, 3, 19, 16}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{15325, 175, 191, 188});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.C0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{21185, 179, 163, 163}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{9995, 121, 105, 105});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.D0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{4378, 111, 105, 121, 116}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{34491, 206, 200, 216, 213});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.E0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{42043, 93, 88}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{10345, 15, 10});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.F0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{25574, 128, 133, 133}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{2210, 196, 193, 193});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.G0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{1158, 239, 232, 227, 254}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{40207, 102, 97, 106, 119});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.H0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{36044, 175, 186, 165}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{64710, 165, 176, 175});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.I0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{7058, 231, 251, 230}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{28910, 155, 135, 154});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.J0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{13771, 168, 172, 163, 168, 167}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{8748, 79, 75, 68, 79, 64});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.K0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{37774, 235, 246, 254, 231, 234}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{11439, 202, 215, 223, 198, 203});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.L0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{64879, 10, 23, 31, 25, 14, 3, 26, 10}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{7731, 86, 75, 67, 69, 82, 95, 70, 86});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.M0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{19585, 245, 226}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{30493, 105, 126});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.N0 = json;
                    }
                }

                json = root.optString(decrypt_string.decrypt(new int[]{49858, 171, 176}));
                if (!TextUtils.isEmpty(json)) {
                    excludedKey = decrypt_string.decrypt(new int[]{22649, 16, 11});
                    if (!excludedKeys.contains(excludedKey)) {
                        target.O0 = json;
                    }
                }

                // For the last field, an empty value returns at once instead of skipping an if
                // block. Only the catch follows, so the outcome matches the handling of every
                // other field.
                json = root.optString(decrypt_string.decrypt(new int[]{10746, 136, 138, 142}));
                if (TextUtils.isEmpty(json)) {
                    return;
                }

                excludedKey = decrypt_string.decrypt(new int[]{9051, 41, 43, 47});
                if (!excludedKeys.contains(excludedKey)) {
                    target.P0 = json;
                }

            } catch (JSONException e) {
                // Reached only when parsing failed, so this call has changed no field of target.
                // The error is printed and the method returns normally.
                e.printStackTrace();
            }
        }
    }

    /**
     * Folds source into target field by field and returns target itself, or null if either
     * argument is null. For each field a non-empty source value wins; then, if the field is still
     * empty, defaultValue is put in. source is only read, never changed.
     */
    @Override
    public AdInfo merge(AdInfo target, AdInfo source, String defaultValue) {
        // A null target or source returns null rather than the other argument, and no field is
        // touched. A caller passing a null source therefore gets no defaults applied either.
        if (target != null && source != null) {
            // Both null and "" count as empty, so an empty source value never erases a target
            // value: target.a = "x" with source.a = "" stays "x".
            if (!TextUtils.isEmpty(source.a)) {
                target.a = source.a;
            }

            // The default is tested after the source override, so it fills only fields that
            // neither object had. With target.a = null, source.a = null and defaultValue "0", the
            // result is "0". With source.a = "y", the result is "y" whatever defaultValue is.
            if (TextUtils.isEmpty(target.a)) {
                target.a = defaultValue;
            }

            if (!TextUtils.isEmpty(source.b)) {
                target.b = source.b;
            }

            // defaultValue is assigned as given, even when it is null or "". With target.b = ""
            // and defaultValue null, target.b ends up null; with defaultValue "", the field stays
            // empty.
            if (TextUtils.isEmpty(target.b)) {
                target.b = defaultValue;
            }

            if (!TextUtils.isEmpty(source.c)) {
                target.c = source.c;
            }

            if (TextUtils.isEmpty(target.c)) {
                target.c = defaultValue;
            }

            if (!TextUtils.isEmpty(source.d)) {
                target.d = source.d;
            }

            if (TextUtils.isEmpty(target.d)) {
                target.d = defaultValue;
            }

            if (!TextUtils.isEmpty(source.e)) {
                target.e = source.e;
            }

            if (TextUtils.isEmpty(target.e)) {
                target.e = defaultValue;
            }

            if (!TextUtils.isEmpty(source.f)) {
                target.f = source.f;
            }

            if (TextUtils.isEmpty(target.f)) {
                target.f = defaultValue;
            }

            // Each field goes through the same two steps with no link to any other field, so the
            // result for g depends only on target.g, source.g and defaultValue.
            if (!TextUtils.isEmpty(source.g)) {
                target.g = source.g;
            }

            if (TextUtils.isEmpty(target.g)) {
                target.g = defaultValue;
            }

            if (!TextUtils.isEmpty(source.h)) {
                target.h = source.h;
            }

            if (TextUtils.isEmpty(target.h)) {
                target.h = defaultValue;
            }

            if (!TextUtils.isEmpty(source.i)) {
                target.i = source.i;
            }

            if (TextUtils.isEmpty(target.i)) {
                target.i = defaultValue;
            }

            if (!TextUtils.isEmpty(source.j)) {
                target.j = source.j;
            }

            if (TextUtils.isEmpty(target.j)) {
                target.j = defaultValue;
            }

            if (!TextUtils.isEmpty(source.k)) {
                target.k = source.k;
            }

            if (TextUtils.isEmpty(target.k)) {
                target.k = defaultValue;
            }

            if (!TextUtils.isEmpty(source.l)) {
                target.l = source.l;
            }

            if (TextUtils.isEmpty(target.l)) {
                target.l = defaultValue;
            }

            if (!TextUtils.isEmpty(source.m)) {
                target.m = source.m;
            }

            if (TextUtils.isEmpty(target.m)) {
                target.m = defaultValue;
            }

            if (!TextUtils.isEmpty(source.n)) {
                target.n = source.n;
            }

            if (TextUtils.isEmpty(target.n)) {
                target.n = defaultValue;
            }

            if (!TextUtils.isEmpty(source.o)) {
                target.o = source.o;
            }

            if (TextUtils.isEmpty(target.o)) {
                target.o = defaultValue;
            }

            // target is changed in place, so any other reference to the same AdInfo sees these
            // values at once. Passing the same object as both target and source leaves non-empty
            // fields as they are and only fills empty ones with defaultValue.
            if (!TextUtils.isEmpty(source.p)) {
                target.p = source.p;
            }

            if (TextUtils.isEmpty(target.p)) {
                target.p = defaultValue;
            }

            if (!TextUtils.isEmpty(source.q)) {
                target.q = source.q;
            }

            if (TextUtils.isEmpty(target.q)) {
                target.q = defaultValue;
            }

            if (!TextUtils.isEmpty(source.r)) {
                target.r = source.r;
            }

            if (TextUtils.isEmpty(target.r)) {
                target.r = defaultValue;
            }

            if (!TextUtils.isEmpty(source.s)) {
                target.s = source.s;
            }

            if (TextUtils.isEmpty(target.s)) {
                target.s = defaultValue;
            }

            if (!TextUtils.isEmpty(source.t)) {
                target.t = source.t;
            }

            if (TextUtils.isEmpty(target.t)) {
                target.t = defaultValue;
            }

            if (!TextUtils.isEmpty(source.u)) {
                target.u = source.u;
            }

            if (TextUtils.isEmpty(target.u)) {
                target.u = defaultValue;
            }

            if (!TextUtils.isEmpty(source.v)) {
                target.v = source.v;
            }

            if (TextUtils.isEmpty(target.v)) {
                target.v = defaultValue;
            }

            // With target.w = "1", source.w = "2" and defaultValue "0", the result is "2". The
            // default test then sees a non-empty field and changes nothing.
            if (!TextUtils.isEmpty(source.w)) {
                target.w = source.w;
            }

            if (TextUtils.isEmpty(target.w)) {
                target.w = defaultValue;
            }

            if (!TextUtils.isEmpty(source.x)) {
                target.x = source.x;
            }

            if (TextUtils.isEmpty(target.x)) {
                target.x = defaultValue;
            }

            if (!TextUtils.isEmpty(source.y)) {
                target.y = source.y;
            }

            if (TextUtils.isEmpty(target.y)) {
                target.y = defaultValue;
            }

            if (!TextUtils.isEmpty(source.z)) {
                target.z = source.z;
            }

            if (TextUtils.isEmpty(target.z)) {
                target.z = defaultValue;
            }

            if (!TextUtils.isEmpty(source.A)) {
                target.A = source.A;
            }

            if (TextUtils.isEmpty(target.A)) {
                target.A = defaultValue;
            }

            if (!TextUtils.isEmpty(source.B)) {
                target.B = source.B;
            }

            if (TextUtils.isEmpty(target.B)) {
                target.B = defaultValue;
            }

            if (!TextUtils.isEmpty(source.C)) {
                target.C = source.C;
            }

            if (TextUtils.isEmpty(target.C)) {
                target.C = defaultValue;
            }

            if (!TextUtils.isEmpty(source.D)) {
                target.D = source.D;
            }

            if (TextUtils.isEmpty(target.D)) {
                target.D = defaultValue;
            }

            if (!TextUtils.isEmpty(source.E)) {
                target.E = source.E;
            }

            if (TextUtils.isEmpty(target.E)) {
                target.E = defaultValue;
            }

            if (!TextUtils.isEmpty(source.F)) {
                target.F = source.F;
            }

            if (TextUtils.isEmpty(target.F)) {
                target.F = defaultValue;
            }

            if (!TextUtils.isEmpty(source.G)) {
                target.G = source.G;
            }

            if (TextUtils.isEmpty(target.G)) {
                target.G = defaultValue;
            }

            if (!TextUtils.isEmpty(source.H)) {
                target.H = source.H;
            }

            if (TextUtils.isEmpty(target.H)) {
                target.H = defaultValue;
            }

            if (!TextUtils.isEmpty(source.I)) {
                target.I = source.I;
            }

            if (TextUtils.isEmpty(target.I)) {
                target.I = defaultValue;
            }

            if (!TextUtils.isEmpty(source.J)) {
                target.J = source.J;
            }

            if (TextUtils.isEmpty(target.J)) {
                target.J = defaultValue;
            }

            if (!TextUtils.isEmpty(source.K)) {
                target.K = source.K;
            }

            if (TextUtils.isEmpty(target.K)) {
                target.K = defaultValue;
            }

            if (!TextUtils.isEmpty(source.L)) {
                target.L = source.L;
            }

            if (TextUtils.isEmpty(target.L)) {
                target.L = defaultValue;
            }

            if (!TextUtils.isEmpty(source.M)) {
                target.M = source.M;
            }

            if (TextUtils.isEmpty(target.M)) {
                target.M = defaultValue;
            }

            if (!TextUtils.isEmpty(source.N)) {
                target.N = source.N;
            }

            if (TextUtils.isEmpty(target.N)) {
                target.N = defaultValue;
            }

            if (!TextUtils.isEmpty(source.O)) {
                target.O = source.O;
            }

            if (TextUtils.isEmpty(target.O)) {
                target.O = defaultValue;
            }

            if (!TextUtils.isEmpty(source.P)) {
                target.P = source.P;
            }

            if (TextUtils.isEmpty(target.P)) {
                target.P = defaultValue;
            }

            if (!TextUtils.isEmpty(source.Q)) {
                target.Q = source.Q;
            }

            if (TextUtils.isEmpty(target.Q)) {
                target.Q = defaultValue;
            }

            if (!TextUtils.isEmpty(source.R)) {
                target.R = source.R;
            }

            if (TextUtils.isEmpty(target.R)) {
                target.R = defaultValue;
            }

            if (!TextUtils.isEmpty(source.S)) {
                target.S = source.S;
            }

            if (TextUtils.isEmpty(target.S)) {
                target.S = defaultValue;
            }

            // Unlike fromJson, merge has no exclusion list, so any non-empty source field
            // overrides target. This includes T, U and V, which toJson writes only for masks with
            // the bit of value 4.
            if (!TextUtils.isEmpty(source.T)) {
                target.T = source.T;
            }

            if (TextUtils.isEmpty(target.T)) {
                target.T = defaultValue;
            }

            if (!TextUtils.isEmpty(source.U)) {
                target.U = source.U;
            }

            if (TextUtils.isEmpty(target.U)) {
                target.U = defaultValue;
            }

            if (!TextUtils.isEmpty(source.V)) {
                target.V = source.V;
            }

            if (TextUtils.isEmpty(target.V)) {
                target.V = defaultValue;
            }

            if (!TextUtils.isEmpty(source.W)) {
                target.W = source.W;
            }

            if (TextUtils.isEmpty(target.W)) {
                target.W = defaultValue;
            }

            if (!TextUtils.isEmpty(source.X)) {
                target.X = source.X;
            }

            if (TextUtils.isEmpty(target.X)) {
                target.X = defaultValue;
            }

            if (!TextUtils.isEmpty(source.Y)) {
                target.Y = source.Y;
            }

            if (TextUtils.isEmpty(target.Y)) {
                target.Y = defaultValue;
            }

            if (!TextUtils.isEmpty(source.Z)) {
                target.Z = source.Z;
            }

            if (TextUtils.isEmpty(target.Z)) {
                target.Z = defaultValue;
            }

            if (!TextUtils.isEmpty(source.a0)) {
                target.a0 = source.a0;
            }

            if (TextUtils.isEmpty(target.a0)) {
                target.a0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.b0)) {
                target.b0 = source.b0;
            }

            if (TextUtils.isEmpty(target.b0)) {
                target.b0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.c0)) {
                target.c0 = source.c0;
            }

            if (TextUtils.isEmpty(target.c0)) {
                target.c0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.d0)) {
                target.d0 = source.d0;
            }

            if (TextUtils.isEmpty(target.d0)) {
                target.d0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.e0)) {
                target.e0 = source.e0;
            }

            if (TextUtils.isEmpty(target.e0)) {
                target.e0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.f0)) {
                target.f0 = source.f0;
            }

            if (TextUtils.isEmpty(target.f0)) {
                target.f0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.g0)) {
                target.g0 = source.g0;
            }

            if (TextUtils.isEmpty(target.g0)) {
                target.g0 = defaultValue;
            }

            // A source value of " " is non-empty and replaces the target value; only null and ""
            // are passed over.
            if (!TextUtils.isEmpty(source.h0)) {
                target.h0 = source.h0;
            }

            if (TextUtils.isEmpty(target.h0)) {
                target.h0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.i0)) {
                target.i0 = source.i0;
            }

            if (TextUtils.isEmpty(target.i0)) {
                target.i0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.j0)) {
                target.j0 = source.j0;
            }

            if (TextUtils.isEmpty(target.j0)) {
                target.j0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.k0)) {
                target.k0 = source.k0;
            }

            if (TextUtils.isEmpty(target.k0)) {
                target.k0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.l0)) {
                target.l0 = source.l0;
            }

            if (TextUtils.isEmpty(target.l0)) {
                target.l0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.m0)) {
                target.m0 = source.m0;
            }

            if (TextUtils.isEmpty(target.m0)) {
                target.m0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.n0)) {
                target.n0 = source.n0;
            }

            if (TextUtils.isEmpty(target.n0)) {
                target.n0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.o0)) {
                target.o0 = source.o0;
            }

            if (TextUtils.isEmpty(target.o0)) {
                target.o0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.p0)) {
                target.p0 = source.p0;
            }

            if (TextUtils.isEmpty(target.p0)) {
                target.p0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.q0)) {
                target.q0 = source.q0;
            }

            if (TextUtils.isEmpty(target.q0)) {
                target.q0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.r0)) {
                target.r0 = source.r0;
            }

            if (TextUtils.isEmpty(target.r0)) {
                target.r0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.s0)) {
                target.s0 = source.s0;
            }

            if (TextUtils.isEmpty(target.s0)) {
                target.s0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.t0)) {
                target.t0 = source.t0;
            }

            if (TextUtils.isEmpty(target.t0)) {
                target.t0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.u0)) {
                target.u0 = source.u0;
            }

            if (TextUtils.isEmpty(target.u0)) {
                target.u0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.v0)) {
                target.v0 = source.v0;
            }

            if (TextUtils.isEmpty(target.v0)) {
                target.v0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.w0)) {
                target.w0 = source.w0;
            }

            if (TextUtils.isEmpty(target.w0)) {
                target.w0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.x0)) {
                target.x0 = source.x0;
            }

            if (TextUtils.isEmpty(target.x0)) {
                target.x0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.y0)) {
                target.y0 = source.y0;
            }

            if (TextUtils.isEmpty(target.y0)) {
                target.y0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.z0)) {
                target.z0 = source.z0;
            }

            if (TextUtils.isEmpty(target.z0)) {
                target.z0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.A0)) {
                target.A0 = source.A0;
            }

            if (TextUtils.isEmpty(target.A0)) {
                target.A0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.B0)) {
                target.B0 = source.B0;
            }

            if (TextUtils.isEmpty(target.B0)) {
                target.B0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.C0)) {
                target.C0 = source.C0;
            }

            if (TextUtils.isEmpty(target.C0)) {
                target.C0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.D0)) {
                target.D0 = source.D0;
            }

            if (TextUtils.isEmpty(target.D0)) {
                target.D0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.E0)) {
                target.E0 = source.E0;
            }

            if (TextUtils.isEmpty(target.E0)) {
                target.E0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.F0)) {
                target.F0 = source.F0;
            }

            if (TextUtils.isEmpty(target.F0)) {
                target.F0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.G0)) {
                target.G0 = source.G0;
            }

            if (TextUtils.isEmpty(target.G0)) {
                target.G0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.H0)) {
                target.H0 = source.H0;
            }

            if (TextUtils.isEmpty(target.H0)) {
                target.H0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.I0)) {
                target.I0 = source.I0;
            }

            if (TextUtils.isEmpty(target.I0)) {
                target.I0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.J0)) {
                target.J0 = source.J0;
            }

            if (TextUtils.isEmpty(target.J0)) {
                target.J0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.K0)) {
                target.K0 = source.K0;
            }

            if (TextUtils.isEmpty(target.K0)) {
                target.K0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.L0)) {
                target.L0 = source.L0;
            }

            if (TextUtils.isEmpty(target.L0)) {
                target.L0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.M0)) {
                target.M0 = source.M0;
            }

            if (TextUtils.isEmpty(target.M0)) {
                target.M0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.N0)) {
                target.N0 = source.N0;
            }

            if (TextUtils.isEmpty(target.N0)) {
                target.N0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.O0)) {
                target.O0 = source.O0;
            }

            if (TextUtils.isEmpty(target.O0)) {
                target.O0 = defaultValue;
            }

            if (!TextUtils.isEmpty(source.P0)) {
                target.P0 = source.P0;
            }

            if (TextUtils.isEmpty(target.P0)) {
                target.P0 = defaultValue;
            }

            // Returning the same instance lets calls be nested. In merge(merge(a, b, d), c, d),
            // the inner result is a itself, so c's non-empty fields are applied last and win over
            // b's.
            return target;
        } else {
            // null is the only sign that an argument was missing, and the non-null argument is
            // returned unchanged.
            return null;
        }
    }
}
