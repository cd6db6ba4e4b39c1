/*
 * Stand-in for the YJYZ one-tap login SDK's result (not served): the carrier token of a sign-in, its
 * operator token and the operator's name.
 */
package com.out.proxy.yjyz;

public class YJYZResult {
    private final String tag;
    private final String seqId;
    private final String operator;

    public YJYZResult(String tag, String seqId, String operator) {
        this.tag = tag;
        this.seqId = seqId;
        this.operator = operator;
    }

    public String getTag() {
        return tag;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getOperator() {
        return operator;
    }
}
