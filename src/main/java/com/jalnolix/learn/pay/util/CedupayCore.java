/*
 * Converts Cedupay request and response objects to and from encrypted text, and builds a
 * settlement string from royalty entries. Requests are serialized to JSON with GsonUtils and
 * AES-encrypted through AESTool with the request's own private key. Responses take the reverse
 * path: decrypt, then parse into CedupayResponseData. Errors are printed, not thrown.
 */
package com.jalnolix.learn.pay.util;

import java.util.List;

import net.ralrivel.pay.thirdparty.cedupay.data.CedupayRequestData;
import net.ralrivel.pay.thirdparty.cedupay.data.CedupayResponseData;
import com.jalnolix.learn.entity.pay.Royalty;
import net.ralrivel.project.lib.utils.GsonUtils;
import net.ralrivel.pay.thirdparty.common.util.StringTool;

public class CedupayCore {

    public static String encryptRequestData(CedupayRequestData data) {
        String result = "";
        String requestJson = GsonUtils.toJson(data);
        try {
            // If encryption throws, the stack trace is printed and the empty string set above is
            // returned.
            result = AESTool.encrypt(requestJson, data.getPrivateKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static CedupayResponseData decryptResonseData(String encryptedData, String privateKey) {
        String result = "";
        try {
            result = AESTool.decrypt(encryptedData, privateKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If decryption failed, result is still the empty string and is passed to fromJson anyway;
        // what comes back then depends on GsonUtils.
        return GsonUtils.fromJson(result, CedupayResponseData.class);
    }

    /**
     * 获取结算账户平案字符串
     *
     * @param royalties
     * @return
     */
    public static String getRoyaltiesString(List<Royalty> royalties) {
        // A null or empty list gives null, not an empty string.
        if (royalties == null || royalties.size() == 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (Royalty roy : royalties) {
            // One entry without an account or an amount makes the whole result null, not just that
            // entry.
            if (StringTool.isEmpty(roy.getRoyAccount())) {
                return null;
            }
            if (StringTool.isEmpty(roy.getRoyAmount())) {
                return null;
            }
            // Each entry becomes account^amount^remark|; a null remark is written as empty.
            // Entries (A, 10, null) and (B, 5, x) build A^10^|B^5^x|.
            buffer.append(roy.getRoyAccount()).append("^");
            buffer.append(roy.getRoyAmount()).append("^");
            buffer.append(roy.getRoyRemark() == null ? "" : roy.getRoyRemark()).append("|");
        }
        // Drops the trailing '|' added after the last entry; the list is non-empty here, so the
        // buffer has at least one character.
        return buffer.toString().substring(0, buffer.toString().length() - 1);
    }

}
