/*
 * Declares two callback interfaces for update results and a helper that orders dotted numeric
 * version strings.
 */
package com.jalnolix.learn.version;

public class VersionUpdateController {
    public interface Listener {
        public void  onComplete();
        public void  onError(String errorMsg);
    }
    public interface newVersionNameListener {

        void getNewVersionName(boolean newVersion, String versionName);
    }
    /**
     * 比较两个项目的版本信息，
     * @param version1 第一个版本号
     * @param version2 第二个版本号
     * @return 1表示第一个版本号大，0表示相等；-1表示第二个版本号大
     */
    private static int versionCompare(String version1, String version2) {
        // Compares dot-separated integer segments pairwise and stops at the first difference, so
        // "1.10" ranks above "1.9". When the shared segments match, the longer string wins, so
        // "1.2.0" ranks above "1.2". Any exception, such as a null argument or a non-numeric
        // segment, yields 0, the same as equal.
        try {

            if(version1.equals(version2)) {
                return 0;
            }

            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            int index = 0;

            int minLen = Math.min(version1Array.length, version2Array.length);
            int diff = 0;

            while (index < minLen && (diff = Integer.compare(Integer.parseInt(version1Array[index]), Integer.parseInt(version2Array[index]))) == 0) {
                index++;
            }
            if (diff != 0) {
                return (diff > 0) ? 1 : -1;
            }

            diff = version1Array.length - version2Array.length;
            return (diff > 0) ? 1 : ((diff == 0) ? 0 : -1);
        } catch (Exception e) {
            return 0;
        }
    }

}
