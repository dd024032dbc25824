/*
 * Reports, as four boolean flags, which unlock methods are set up, and carries the stored secure
 * number and pattern as strings. Every member is a plain getter and setter pair with no checks.
 */
package com.mivilia.training.provider.model;

public class UnlockResult {

    private boolean havetouch;//指纹
    private boolean haveface;//面部
    private boolean havepattern;//手势
    private boolean havesecure;//数字密码
    /**
     * securenum and patternlock are Strings and can be null even when the matching flag is true,
     * because no setter links a flag to its value.
     */
    private String securenum;
    private String patternlock;

    public boolean isHavepattern() {
        return havepattern;
    }

    public void setHavepattern(boolean havepattern) {
        this.havepattern = havepattern;
    }

    public boolean isHavetouch() {
        return havetouch;
    }

    public void setHavetouch(boolean havetouch) {
        this.havetouch = havetouch;
    }

    public boolean isHaveface() {
        return haveface;
    }

    public void setHaveface(boolean haveface) {
        this.haveface = haveface;
    }

    public boolean isHavesecure() {
        return havesecure;
    }

    public void setHavesecure(boolean havesecure) {
        this.havesecure = havesecure;
    }

    public String getSecurenum() {
        return securenum;
    }

    public void setSecurenum(String securenum) {
        this.securenum = securenum;
    }

    public String getPatternlock() {
        return patternlock;
    }

    public void setPatternlock(String patternlock) {
        this.patternlock = patternlock;
    }
}
