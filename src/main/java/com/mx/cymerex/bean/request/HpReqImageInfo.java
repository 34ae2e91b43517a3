/*
 * Describes one image through text fields (path, size, type, dimensions, location, titles and
 * dates) plus a long creation time. All fields are public and set directly, and toString writes
 * out every field for logging.
 */
package com.mx.cymerex.bean.request;

public class HpReqImageInfo {

    public String path;
    public String size;
    public String mimeType;
    public String orientation;
    public String width;
    public String height;
    public String longitude;
    public String latitude;
    public String title;
    public String bucketDisplayName;
    /**
     * The only numeric field here; it reads 0 when never set, while the String fields read null.
     */
    public long crtTime;
    public String uptTime;
    public String dateTaken;
    public String displayName;
    public String description;
    public String defaultSortOrder;
    public String terminal;

    @Override
    public String toString() {
        // Prints the fields alphabetically, not in declaration order, and puts crtTime in quotes
        // too, so an unset time appears as '0'.
        return "HpReqImageInfo{" +
                "path='" + path + '\'' +
                ", bucketDisplayName='" + bucketDisplayName + '\'' +
                ", crtTime='" + crtTime + '\'' +
                ", dateTaken='" + dateTaken + '\'' +
                ", defaultSortOrder='" + defaultSortOrder + '\'' +
                ", description='" + description + '\'' +
                ", displayName='" + displayName + '\'' +
                ", height='" + height + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", orientation='" + orientation + '\'' +
                ", size='" + size + '\'' +
                ", terminal='" + terminal + '\'' +
                ", title='" + title + '\'' +
                ", uptTime='" + uptTime + '\'' +
                ", width='" + width + '\'' +
                '}';
    }
}
