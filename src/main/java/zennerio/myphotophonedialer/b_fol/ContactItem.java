/*
 * A Serializable holder for one phone row: display name, number, photo URI, photo id and label.
 * ContactsFragment.loadContacts fills it, and the search filter in that class reads its number.
 */
package zennerio.myphotophonedialer.b_fol;

import java.io.Serializable;

public class ContactItem implements Serializable {
    private String displayName;
    private String number;
    private String photoUri;
    private String label;

    public String getDisplayName() {
        return displayName;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    /**
     * Stays 0 until setPhotoId is called.
     */
    private long photoId;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLabel() {
        return label;
    }

    public long getPhotoId() {
        return photoId;
    }


    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }


}
