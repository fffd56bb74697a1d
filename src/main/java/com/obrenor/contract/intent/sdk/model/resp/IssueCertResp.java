package com.obrenor.contract.intent.sdk.model.resp;

import java.io.Serializable;

import lombok.Data;

@Data
public class IssueCertResp implements Serializable {

    /**
     * 证书过期时间
     */
    private String expireTime;

    /**
     * 证书是否过期
     */
    private Boolean certExpired;

    /**
     * 不一致信息
     */
    private Inconsistency inconsistency;


    /**
     * 错误码
     */
    private String errorCode;

    /**
     * 错误消息
     */
    private String errorMessage;


    /**
     * Both nested types are Serializable so that a serialized IssueCertResp can include its
     * inconsistency details.
     */
    public static class Inconsistency implements Serializable {
        /**
         * 企业名称差异信息
         */
        private DiffValue enterpriseName;
        /**
         * 企业证件号差异信息
         */
        private DiffValue enterpriseIdNumber;
        /**
         * Returns the enterprise name diff, which may be null.
         */
        public DiffValue getEnterpriseName() { return this.enterpriseName; }
        /**
         * 获取企业证件号差异信息
         * 
         * @return DiffValue 证件号差异
         */
        public DiffValue getEnterpriseIdNumber() { return this.enterpriseIdNumber; }
        public void setEnterpriseName(final DiffValue enterpriseName) { this.enterpriseName = enterpriseName; }
        /**
         * 设置企业证件号差异信息
         * 
         * @param enterpriseIdNumber 证件号差异
         */
        public void setEnterpriseIdNumber(final DiffValue enterpriseIdNumber) { this.enterpriseIdNumber = enterpriseIdNumber; }
        /**
         * Two Inconsistency objects are equal when both fields are equal, treating two nulls as
         * equal. This must stay consistent with hashCode.
         */
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Inconsistency)) return false;
            final Inconsistency other = (Inconsistency) o;
            // The canEqual check stops a subclass that narrows canEqual from comparing equal to a
            // plain Inconsistency, which keeps equals symmetric.
            if (!other.canEqual((Object) this)) return false;
            final Object this$enterpriseName = this.getEnterpriseName();
            final Object other$enterpriseName = other.getEnterpriseName();
            if (this$enterpriseName == null ? other$enterpriseName != null : !this$enterpriseName.equals(other$enterpriseName)) return false;
            final Object this$enterpriseIdNumber = this.getEnterpriseIdNumber();
            final Object other$enterpriseIdNumber = other.getEnterpriseIdNumber();
            if (this$enterpriseIdNumber == null ? other$enterpriseIdNumber != null : !this$enterpriseIdNumber.equals(other$enterpriseIdNumber)) return false;
            return true;
        }
        protected boolean canEqual(final Object other) { return other instanceof Inconsistency; }

        public int hashCode() {
            // A null field adds 43. With both fields null the hash is (1*59+43)*59+43 = 6061.
            final int PRIME = 59;
            int result = 1;
            final Object $enterpriseName = this.getEnterpriseName();
            result = result * PRIME + ($enterpriseName == null ? 43 : $enterpriseName.hashCode());
            final Object $enterpriseIdNumber = this.getEnterpriseIdNumber();
            result = result * PRIME + ($enterpriseIdNumber == null ? 43 : $enterpriseIdNumber.hashCode());
            return result;
        }

        /**
         * Nested DiffValue values are printed through their own toString.
         */
        public String toString() { return "IssueCertResp.Inconsistency(enterpriseName=" + this.getEnterpriseName() + ", enterpriseIdNumber=" + this.getEnterpriseIdNumber() + ")"; }
    }

    /**
     * Holds the local, optional and platform values of one compared field.
     */
    public static class DiffValue implements Serializable {
        private String local;
        private String optional;
        private String platform;
        public String getLocal() { return this.local; }
        public String getOptional() { return this.optional; }
        public String getPlatform() { return this.platform; }
        public void setLocal(final String local) { this.local = local; }
        public void setOptional(final String optional) { this.optional = optional; }
        public void setPlatform(final String platform) { this.platform = platform; }
        /**
         * All three values take part in equality, and two nulls count as equal.
         */
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof DiffValue)) return false;
            final DiffValue other = (DiffValue) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$local = this.getLocal();
            final Object other$local = other.getLocal();
            if (this$local == null ? other$local != null : !this$local.equals(other$local)) return false;
            final Object this$optional = this.getOptional();
            final Object other$optional = other.getOptional();
            if (this$optional == null ? other$optional != null : !this$optional.equals(other$optional)) return false;
            final Object this$platform = this.getPlatform();
            final Object other$platform = other.getPlatform();
            if (this$platform == null ? other$platform != null : !this$platform.equals(other$platform)) return false;
            return true;
        }
        protected boolean canEqual(final Object other) { return other instanceof DiffValue; }

        /**
         * With all three values null the hash is ((1*59+43)*59+43)*59+43 = 357642.
         */
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $local = this.getLocal();
            result = result * PRIME + ($local == null ? 43 : $local.hashCode());
            final Object $optional = this.getOptional();
            result = result * PRIME + ($optional == null ? 43 : $optional.hashCode());
            final Object $platform = this.getPlatform();
            result = result * PRIME + ($platform == null ? 43 : $platform.hashCode());
            return result;
        }

        public String toString() { return "IssueCertResp.DiffValue(local=" + this.getLocal() + ", optional=" + this.getOptional() + ", platform=" + this.getPlatform() + ")"; }
    }
}
