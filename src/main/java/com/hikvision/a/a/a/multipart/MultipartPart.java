/*
 * Describes one uploaded part by number, size, ETag and last-modified time, all held as strings.
 * RequestSigner reads the parts through the getters when it builds the XML body that completes a
 * multipart upload. Equality and hashing compare all four fields with null-safe checks, so two
 * parts with the same field values are interchangeable in sets and maps.
 */
package com.hikvision.a.a.a.multipart;

public class MultipartPart {

    private String partNumber;
    private String partSize;
    private String eTag;
    private String lastModified;

    /**
     * Lets a subclass that overrides this refuse equality with plain instances; equals asks the
     * other object as well, which keeps the relation symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MultipartPart;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MultipartPart)) return false;
        final MultipartPart other = (MultipartPart) o;
        if (!other.canEqual(this)) return false;
        final String this$partNumber = this.getPartNumber();
        final String other$partNumber = other.getPartNumber();
        // Two null fields count as equal, while a null against a non-null value does not. The
        // fields compare as text, so part number "1" and "01" differ.
        if (this$partNumber == null ? other$partNumber != null : !this$partNumber.equals(other$partNumber)) return false;
        final String this$partSize = this.getPartSize();
        final String other$partSize = other.getPartSize();
        if (this$partSize == null ? other$partSize != null : !this$partSize.equals(other$partSize)) return false;
        final String this$eTag = this.getETag();
        final String other$eTag = other.getETag();
        if (this$eTag == null ? other$eTag != null : !this$eTag.equals(other$eTag)) return false;
        final String this$lastModified = this.getLastModified();
        final String other$lastModified = other.getLastModified();
        if (this$lastModified == null ? other$lastModified != null : !this$lastModified.equals(other$lastModified)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are combined in order with multiplier 59, using 43 for a null field. With all
        // four null the result is ((((1*59+43)*59+43)*59+43)*59+43) = 21100921.
        final int PRIME = 59;
        int result = 1;
        final String $partNumber = this.getPartNumber();
        result = result * PRIME + ($partNumber == null ? 43 : $partNumber.hashCode());
        final String $partSize = this.getPartSize();
        result = result * PRIME + ($partSize == null ? 43 : $partSize.hashCode());
        final String $eTag = this.getETag();
        result = result * PRIME + ($eTag == null ? 43 : $eTag.hashCode());
        final String $lastModified = this.getLastModified();
        result = result * PRIME + ($lastModified == null ? 43 : $lastModified.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The output is labelled PartInfo rather than by the class name, and null fields print as
        // the word null.
        return "PartInfo(partNumber=" + this.getPartNumber() + ", partSize=" + this.getPartSize() + ", eTag=" + this.getETag() + ", lastModified=" + this.getLastModified() + ")";
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getPartSize() {
        return partSize;
    }

    public String getETag() {
        return eTag;
    }

    public String getLastModified() {
        return lastModified;
    }
}
