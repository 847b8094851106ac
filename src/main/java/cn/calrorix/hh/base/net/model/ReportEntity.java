/*
 * Holds one reason id read-only, null unless something sets it.
 */
package cn.calrorix.hh.base.net.model;

/**
 * One report reason.
 */
public class ReportEntity {
    private String reasonId;

    public String getReasonId() {
        return reasonId;
    }
}
