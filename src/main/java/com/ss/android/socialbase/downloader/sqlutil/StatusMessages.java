/*
 * Turns an integer status code into a message string. Each message is kept as an int array, and
 * decrypt_string.decrypt turns it into text at the moment it is returned. lookupMessage is the
 * only entry point and keeps no fields, so calls may come in any order and each one decodes its
 * string again. A few codes are tested with if statements first. The rest go through a chain of
 * nested switches, where each switch covers one block of codes and hands anything it does not
 * match to the next switch through its default branch.
 */
package com.ss.android.socialbase.downloader.sqlutil;

import com.common.decrypt_string;

/**
 * Has only a static method and no fields, so nothing needs to be created or set up before
 * lookupMessage is called.
 */
public class StatusMessages {
    // Maps a status code to its message text; unknown codes get a default text.
    public static String lookupMessage(int code) {
        // Codes 449, 451, 600, 509 and 510 are handled here, before the switches, because none of
        // the switch blocks below lists them. Without these tests each of them would pass through
        // every default and end at the catch-all text.
        if (code == 449) {
            // Each branch builds a new int array and decodes it during the call, and this method
            // keeps no cache, so repeated lookups of one code repeat the decoding.
            return decrypt_string.decrypt(new int[]{6316, 254, 201, 216, 222, 213, 140, 251, 197, 216, 196});
        }
        // 451 sits above the 421 to 426 blocks, so this test is the only place it gets its own
        // text.
        if (code == 451) {
            return decrypt_string.decrypt(new int[]{3936, 53, 14, 1, 22, 1, 9, 12, 1, 2, 12, 5, 64, 38, 15, 18, 64, 44, 5, 7, 1, 12, 64, 50, 5, 1, 19, 15, 14, 19});
        }
        // 600 lies beyond the highest switch block, which stops at 507, so this if is the only
        // route to its message.
        if (code == 600) {
            return decrypt_string.decrypt(new int[]{64693, 224, 219, 197, 212, 199, 198, 208, 212, 215, 217, 208, 149, 231, 208, 198, 197, 218, 219, 198, 208, 149, 253, 208, 212, 209, 208, 199, 198});
        }
        // 509 and 510 sit just past the 500 to 507 block, so without these two tests they would
        // reach the innermost default.
        if (code == 509) {
            return decrypt_string.decrypt(new int[]{48101, 167, 132, 139, 129, 146, 140, 129, 145, 141, 197, 169, 140, 136, 140, 145, 197, 160, 157, 134, 128, 128, 129, 128, 129});
        }
        if (code == 510) {
            return decrypt_string.decrypt(new int[]{48254, 48, 17, 10, 94, 59, 6, 10, 27, 16, 26, 27, 26});
        }
        // The outer switch covers 100 to 102. Every other code goes to its default, which opens
        // the next switch, so a code is compared block by block in rising order until a case
        // matches or the last default is reached.
        switch (code) {
            case 100:
                // Every case returns at once, so no case falls through into the next even though
                // there are no break statements.
                return decrypt_string.decrypt(new int[]{34586, 89, 117, 116, 110, 115, 116, 111, 127});
            case 101:
                return decrypt_string.decrypt(new int[]{56127, 108, 72, 86, 75, 92, 87, 86, 81, 88, 31, 111, 77, 80, 75, 80, 92, 80, 83, 76});
            case 102:
                return decrypt_string.decrypt(new int[]{41180, 140, 174, 179, 191, 185, 175, 175, 181, 178, 187});
            default:
                // Second block, 200 to 207. A code such as 208 matches nothing here and moves on
                // to the 300 block's switch.
                switch (code) {
                    case 200:
                        return decrypt_string.decrypt(new int[]{37272, 215, 211});
                    case 201:
                        return decrypt_string.decrypt(new int[]{28440, 91, 106, 125, 121, 108, 125, 124});
                    case 202:
                        return decrypt_string.decrypt(new int[]{39680, 65, 99, 99, 101, 112, 116, 101, 100});
                    case 203:
                        return decrypt_string.decrypt(new int[]{17042, 220, 253, 252, 191, 211, 231, 230, 250, 253, 224, 251, 230, 243, 230, 251, 228, 247, 178, 219, 252, 244, 253, 224, 255, 243, 230, 251, 253, 252});
                    case 204:
                        return decrypt_string.decrypt(new int[]{26120, 70, 103, 40, 75, 103, 102, 124, 109, 102, 124});
                    case 205:
                        return decrypt_string.decrypt(new int[]{24313, 171, 156, 138, 156, 141, 217, 186, 150, 151, 141, 156, 151, 141});
                    case 206:
                        return decrypt_string.decrypt(new int[]{39407, 191, 142, 157, 155, 134, 142, 131, 207, 172, 128, 129, 155, 138, 129, 155});
                    case 207:
                        return decrypt_string.decrypt(new int[]{38646, 187, 131, 154, 130, 159, 219, 165, 130, 151, 130, 131, 133});
                    default:
                        // Third block, 300 to 307. Codes from 308 upward, and anything between 208
                        // and 299, continue to the 400 block.
                        switch (code) {
                            case 300:
                                return decrypt_string.decrypt(new int[]{39883, 134, 190, 167, 191, 162, 187, 167, 174, 235, 136, 163, 164, 162, 168, 174, 184});
                            case 301:
                                return decrypt_string.decrypt(new int[]{65500, 145, 179, 170, 185, 184, 252, 140, 185, 174, 177, 189, 178, 185, 178, 168, 176, 165});
                            case 302:
                                return decrypt_string.decrypt(new int[]{37326, 131, 161, 184, 171, 238, 154, 171, 163, 190, 161, 188, 175, 188, 167, 162, 183});
                            case 303:
                                return decrypt_string.decrypt(new int[]{5623, 164, 146, 146, 215, 184, 131, 159, 146, 133});
                            case 304:
                                return decrypt_string.decrypt(new int[]{40428, 162, 131, 152, 204, 161, 131, 136, 133, 138, 133, 137, 136});
                            case 305:
                                return decrypt_string.decrypt(new int[]{11471, 154, 188, 170, 239, 159, 189, 160, 183, 182});
                            case 306:
                                return decrypt_string.decrypt(new int[]{17871, 156, 184, 166, 187, 172, 167, 239, 159, 189, 160, 183, 182});
                            case 307:
                                return decrypt_string.decrypt(new int[]{37621, 161, 144, 152, 133, 154, 135, 148, 135, 140, 213, 167, 144, 145, 156, 135, 144, 150, 129});
                            default:
                                // Fourth block, 400 to 418, with no gaps. Codes 419 and 420 are
                                // listed neither here nor in any later block, so both end at the
                                // innermost default.
                                switch (code) {
                                    case 400:
                                        return decrypt_string.decrypt(new int[]{61318, 196, 231, 226, 166, 212, 227, 247, 243, 227, 245, 242});
                                    case 401:
                                        return decrypt_string.decrypt(new int[]{52624, 197, 254, 241, 229, 228, 248, 255, 226, 249, 234, 245, 244});
                                    case 402:
                                        return decrypt_string.decrypt(new int[]{29752, 104, 89, 65, 85, 93, 86, 76, 24, 106, 93, 73, 77, 81, 74, 93, 92});
                                    case 403:
                                        return decrypt_string.decrypt(new int[]{17376, 166, 143, 146, 130, 137, 132, 132, 133, 142});
                                    case 404:
                                        return decrypt_string.decrypt(new int[]{10986, 164, 133, 158, 202, 172, 133, 159, 132, 142});
                                    case 405:
                                        return decrypt_string.decrypt(new int[]{8085, 216, 240, 225, 253, 250, 241, 181, 219, 250, 225, 181, 212, 249, 249, 250, 226, 240, 241});
                                    case 406:
                                        return decrypt_string.decrypt(new int[]{15628, 66, 99, 120, 44, 77, 111, 111, 105, 124, 120, 109, 110, 96, 105});
                                    case 407:
                                        return decrypt_string.decrypt(new int[]{27253, 37, 7, 26, 13, 12, 85, 52, 0, 1, 29, 16, 27, 1, 28, 22, 20, 1, 28, 26, 27, 85, 39, 16, 4, 0, 28, 7, 16, 17});
                                    case 408:
                                        return decrypt_string.decrypt(new int[]{1871, 29, 42, 62, 58, 42, 60, 59, 111, 27, 38, 34, 42, 32, 58, 59});
                                    case 409:
                                        return decrypt_string.decrypt(new int[]{6852, 135, 171, 170, 162, 168, 173, 167, 176});
                                    case 410:
                                        return decrypt_string.decrypt(new int[]{26505, 206, 230, 231, 236});
                                    case 411:
                                        return decrypt_string.decrypt(new int[]{61291, 39, 14, 5, 12, 31, 3, 75, 57, 14, 26, 30, 2, 25, 14, 15});
                                    case 412:
                                        return decrypt_string.decrypt(new int[]{50793, 57, 27, 12, 10, 6, 7, 13, 0, 29, 0, 6, 7, 73, 47, 8, 0, 5, 12, 13});
                                    case 413:
                                        return decrypt_string.decrypt(new int[]{32161, 243, 196, 208, 212, 196, 210, 213, 129, 228, 207, 213, 200, 213, 216, 129, 245, 206, 206, 129, 237, 192, 211, 198, 196});
                                    case 414:
                                        return decrypt_string.decrypt(new int[]{53281, 115, 68, 80, 84, 68, 82, 85, 12, 116, 115, 104, 1, 117, 78, 78, 1, 109, 78, 79, 70});
                                    case 415:
                                        return decrypt_string.decrypt(new int[]{17004, 57, 2, 31, 25, 28, 28, 3, 30, 24, 9, 8, 76, 33, 9, 8, 5, 13, 76, 56, 21, 28, 9});
                                    case 416:
                                        return decrypt_string.decrypt(new int[]{60697, 75, 124, 104, 108, 124, 106, 109, 124, 125, 57, 75, 120, 119, 126, 124, 57, 87, 118, 109, 57, 74, 120, 109, 112, 106, 127, 112, 120, 123, 117, 124});
                                    case 417:
                                        return decrypt_string.decrypt(new int[]{41716, 177, 140, 132, 145, 151, 128, 149, 128, 157, 155, 154, 212, 178, 149, 157, 152, 145, 144});
                                    case 418:
                                        return decrypt_string.decrypt(new int[]{62689, 168, 198, 140, 193, 128, 193, 149, 132, 128, 145, 142, 149});
                                    default:
                                        // 421 to 424 get their own switch, and 425 and 426 get the
                                        // next one. Together with the block above they cover every
                                        // code from 400 to 426 except 419 and 420.
                                        switch (code) {
                                            case 421:
                                                return decrypt_string.decrypt(new int[]{31672, 236, 215, 215, 152, 245, 217, 214, 193, 152, 251, 215, 214, 214, 221, 219, 204, 209, 215, 214, 203});
                                            case 422:
                                                return decrypt_string.decrypt(new int[]{47654, 115, 72, 86, 84, 73, 69, 67, 85, 85, 71, 68, 74, 67, 6, 99, 72, 82, 79, 82, 95});
                                            case 423:
                                                return decrypt_string.decrypt(new int[]{1318, 106, 73, 69, 77, 67, 66});
                                            case 424:
                                                return decrypt_string.decrypt(new int[]{57036, 138, 173, 165, 160, 169, 168, 236, 136, 169, 188, 169, 162, 168, 169, 162, 175, 181});
                                            default:
                                                // Same pattern for 425 and 426. Anything not matched
                                                // here, such as 427 or 448, moves on to the 500
                                                // block.
                                                switch (code) {
                                                    case 425:
                                                        return decrypt_string.decrypt(new int[]{12106, 31, 36, 37, 56, 46, 47, 56, 47, 46, 106, 9, 37, 38, 38, 47, 41, 62, 35, 37, 36});
                                                    case 426:
                                                        return decrypt_string.decrypt(new int[]{5953, 20, 49, 38, 51, 32, 37, 36, 97, 19, 36, 48, 52, 40, 51, 36, 37});
                                                    default:
                                                        // Last block, 500 to 507. 508 is not matched here,
                                                        // and 509 and 510 never get this far because the if
                                                        // tests near the top already returned them.
                                                        switch (code) {
                                                            case 500:
                                                                return decrypt_string.decrypt(new int[]{4976, 57, 30, 4, 21, 2, 30, 17, 28, 80, 35, 21, 2, 6, 21, 2, 80, 53, 2, 2, 31, 2});
                                                            case 501:
                                                                return decrypt_string.decrypt(new int[]{15473, 63, 30, 5, 81, 56, 28, 1, 29, 20, 28, 20, 31, 5, 20, 21});
                                                            case 502:
                                                                return decrypt_string.decrypt(new int[]{24942, 44, 15, 10, 78, 41, 15, 26, 11, 25, 15, 23});
                                                            case 503:
                                                                return decrypt_string.decrypt(new int[]{21617, 34, 20, 3, 7, 24, 18, 20, 81, 36, 31, 16, 7, 16, 24, 29, 16, 19, 29, 20});
                                                            case 504:
                                                                return decrypt_string.decrypt(new int[]{17230, 9, 47, 58, 43, 57, 47, 55, 110, 26, 39, 35, 43, 33, 59, 58});
                                                            case 505:
                                                                return decrypt_string.decrypt(new int[]{45753, 241, 237, 237, 233, 153, 239, 220, 203, 202, 208, 214, 215, 153, 247, 214, 205, 153, 234, 204, 201, 201, 214, 203, 205, 220, 221});
                                                            case 506:
                                                                return decrypt_string.decrypt(new int[]{6529, 215, 224, 243, 232, 224, 239, 245, 161, 192, 237, 242, 238, 161, 207, 228, 230, 238, 245, 232, 224, 245, 228, 242});
                                                            case 507:
                                                                return decrypt_string.decrypt(new int[]{56973, 196, 227, 254, 248, 235, 235, 228, 238, 228, 232, 227, 249, 173, 222, 249, 226, 255, 236, 234, 232});
                                                            default:
                                                                // Every code not caught above ends here, for example
                                                                // 0, any negative value, 103, 308, 419 or 700.
                                                                // Tracing 420: it fails all five if tests, then
                                                                // takes the default of each switch from the 100
                                                                // block through the 500 block, and arrives here.
                                                                // This one-element array is passed to
                                                                // decrypt_string.decrypt like the others, and its
                                                                // result is returned as it is.
                                                                return decrypt_string.decrypt(new int[]{11228});
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
    }
}
