/*
 * Shows contacts as list rows with a name, a number and a masked photo, and narrows them by a
 * case-insensitive match on the display name. Two lists are kept: allContacts is the full set the
 * filter searches, and contacts is the one counted, drawn and opened, which publishResults
 * replaces after each filter run. A row's info button carries its position in a tag. A click
 * stores that position in selectedPosition, and handleAction opens ContactDetailActivity for the
 * contact at that position. Photos come from the contacts provider on every getView and are fitted
 * to the size of the mask drawable.
 */
package zennerio.myphotophonedialer.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import zennerio.myphotophonedialer.ContactDetailActivity;
import zennerio.myphotophonedialer.MaskImageView;
import zennerio.myphotophonedialer.R;
import zennerio.myphotophonedialer.keypad.ContactsFragment;
import zennerio.myphotophonedialer.b_fol.ContactItem;
import zennerio.myphotophonedialer.b_fol.ThemeIds;

import java.util.ArrayList;

@SuppressWarnings("CanBeFinal")
public class ContactListAdapter extends BaseAdapter implements Filterable {

    private Context context ;
    /**
     * The contacts currently shown. It starts as the same list object as allContacts and is
     * replaced by each filter result.
     */
    private ArrayList<ContactItem> contacts ;
    private LayoutInflater inflater;
    Filter filter;
    /**
     * Position of the last tapped info button, set just before handleAction reads it.
     */
    int selectedPosition;
    private ContactsFragment fragment;
    private ArrayList<ContactItem> allContacts;

    public ContactListAdapter(Context context, ArrayList<ContactItem> contacts, ContactsFragment fragment) {
        this.filter = new ContactFilter();
        this.context = context;
        this.contacts = contacts;
        this.fragment = fragment;
        this.allContacts = contacts;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Looks up the row of the contacts Data table whose _ID equals photoId and reads its photo
     * blob. Returns null when the query gives no cursor, no row or no blob; the cursor is closed
     * before decoding.
     */
    private Bitmap loadContactPhoto(long photoId) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO}, ContactsContract.Data._ID + "=?", new String[] {Long.toString(photoId)}, null);
        byte[] photoBytes = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                photoBytes = cursor.getBlob(0);
            }
            cursor.close();
        }
        if (photoBytes != null) {
            return BitmapFactory.decodeByteArray(photoBytes,0,photoBytes.length );
        }
        return null;
    }


    /**
     * Only the action string start does anything. It sends the selected contact from the shown
     * list to the detail screen as the extra named contact.
     */
    private void handleAction(String s){
        if(s.equals("start")){
            Intent i = new Intent(context, ContactDetailActivity.class);
            i.putExtra("contact", contacts.get(selectedPosition));
            context.startActivity(i);
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ContactViewHolder holder;
        // Every call inflates a new row and ignores the recycled view, so nothing carries over
        // between positions.
        view = inflater.inflate(R.layout.adapter_contact_list, null);
        holder = new ContactViewHolder();
        holder.photo = (MaskImageView) view.findViewById(R.id.contact_pic);
        holder.name = (TextView) view.findViewById(R.id.contact_name);
        holder.number = (TextView) view.findViewById(R.id.contact_number);
        holder.infoButton = (ImageView) view.findViewById(R.id.btn_info);
        // The position is kept on the button so the click listener can tell which row was tapped.
        holder.infoButton.setTag(position);
        holder.infoButton.setOnClickListener(new ContactInfoClickListener());



        ContactItem contact = contacts.get(position);
        holder.name.setText(contact.getDisplayName());
        holder.number.setText(contact.getNumber());
        Bitmap contactPhoto = loadContactPhoto(contact.getPhotoId());
        if (contactPhoto == null) {
            // A name starting with any ASCII letter skips the default picture; an empty display
            // name throws here.
            char initial = contact.getDisplayName().charAt(0);
            // Names that do not start with a letter get the default picture
            if ((initial < 'A' || initial > 'Z') && (initial < 'a' || initial > 'z')){

                // The default picture is the first theme menu icon, stretched to exactly the
                // mask's width and height.
                Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);
                contactPhoto = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), ThemeIds.menuIcons[0]), mask.getWidth(), mask.getHeight(), true);
                holder.photo.setImageBitmap(contactPhoto);
            }
        }else {
            // A real photo is scaled to the mask's size without keeping its aspect ratio, and both
            // bitmaps go to the masked view.
            Bitmap maskSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);
            Bitmap img = Bitmap.createScaledBitmap(contactPhoto, maskSource.getWidth(), maskSource.getHeight(), true);
            holder.photo.setImages(img, maskSource);
        }
        holder.photo.setTransformation(false);
        return view;
    }



    @Override
    public long getItemId(int position) {
        return position;
    }




    class ContactFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<ContactItem> filterList = new ArrayList<>();
            // With a null constraint the result has no values and a count of zero. Otherwise each
            // contact whose lower-cased display name contains the lower-cased constraint is kept,
            // so "an" keeps both "Ann" and "Dan".
            if (constraint != null && allContacts!=null) { // allContacts is the original data set
                int length = allContacts.size();
                int i = 0;
                while (i < length) {
                    ContactItem item = allContacts.get(i);
                    if (item.getDisplayName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        filterList.add(item);
                    i++;
                }
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            contacts = (ArrayList<ContactItem>) results.values;
            // A non-empty result redraws the rows; an empty one marks the data as invalidated.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }



    class ContactInfoClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The tag was set from an int, so its string form parses back to the same position.
            selectedPosition = Integer.parseInt(v.getTag().toString());
            handleAction("start");
        }
    }

    private static class ContactViewHolder{
        ImageView infoButton;
        MaskImageView photo;
        TextView name;
        TextView number;
    }
}
