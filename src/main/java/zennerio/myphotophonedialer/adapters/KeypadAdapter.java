/*
 * Shows contacts for the dialer keypad as rows with a name, a number and a masked photo, narrowed
 * by matching typed text against phone numbers. The field named filteredContacts keeps the full
 * set that the filter searches. keypadContacts is the list counted, drawn and opened, and
 * publishResults replaces it after each filter run. Each row's info button stores its position,
 * and a click opens ContactDetailActivity for the contact at that position in the shown list.
 * Photos are fetched from the contacts provider on every getView and fitted to the mask drawable's
 * size.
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
import zennerio.myphotophonedialer.b_fol.ContactItem;
import zennerio.myphotophonedialer.b_fol.ThemeIds;

import java.util.ArrayList;

@SuppressWarnings("CanBeFinal")
public class KeypadAdapter extends BaseAdapter implements Filterable {
    int selectedPosition;
    private Context context ;
    Filter filter;
    /**
     * Set once in the constructor and never replaced, so every filter run searches the complete
     * starting list.
     */
    private ArrayList<ContactItem> filteredContacts;
    /**
     * The list shown. It starts as the same object as filteredContacts and is replaced by each
     * filter result.
     */
    private ArrayList<ContactItem> keypadContacts ;
    private LayoutInflater inflater;

    public KeypadAdapter(Context context, ArrayList<ContactItem> keypadContacts) {
        this.filter = new KeypadFilter();
        this.context = context;
        this.keypadContacts = keypadContacts;
        this.filteredContacts = keypadContacts;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns the decoded photo blob from the Data row whose _ID is photoId. Returns null when
     * there is no cursor, no row or no blob; the cursor is closed before decoding.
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


    private void handleAction(String s){
        if(s.equals("start")){
            Intent i = new Intent(context, ContactDetailActivity.class);
            // Reads from the shown list, so selectedPosition indexes keypadContacts as it stands
            // when the button is clicked.
            i.putExtra("contact", keypadContacts.get(selectedPosition));
            context.startActivity(i);
        }
    }

    @Override
    public int getCount() {
        return keypadContacts.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public Object getItem(int position) {
        return keypadContacts.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        KeypadViewHolder holder;
        // A new row is inflated each time and the recycled view is ignored, so holder fields never
        // carry over.
        view = inflater.inflate(R.layout.adapter_keypad_list, null);
        holder = new KeypadViewHolder();
        holder.photo = (MaskImageView) view.findViewById(R.id.contact_pic);
        holder.name = (TextView) view.findViewById(R.id.contact_name);
        holder.number = (TextView) view.findViewById(R.id.contact_number);
        holder.infoButton = (ImageView) view.findViewById(R.id.btn_info);

        holder.infoButton.setTag(position);
        holder.infoButton.setOnClickListener(new KeypadInfoClickListener());


        ContactItem contact = keypadContacts.get(position);
        holder.name.setText(contact.getDisplayName());
        holder.number.setText(contact.getNumber());
        Bitmap contactPhoto = loadContactPhoto(contact.getPhotoId());
        if (contactPhoto == null) {
            // A name starting with any ASCII letter skips the default picture; an empty display
            // name throws here.
            char initial = contact.getDisplayName().charAt(0);
            // Names that do not start with a letter get the default picture
            if ((initial < 'A' || initial > 'Z') && (initial < 'a' || initial > 'z')){
                Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);
                // The default picture is the first theme menu icon, stretched to the mask's exact
                // width and height.
                contactPhoto = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), ThemeIds.menuIcons[0]), mask.getWidth(), mask.getHeight(), true);
                holder.photo.setImageBitmap(contactPhoto);
            }
        }else {
            Bitmap maskSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);
            // The photo is scaled to the mask's size without keeping its aspect ratio, then both
            // bitmaps go to the masked view.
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




    class KeypadFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<ContactItem> filterList = new ArrayList<>();
            // With a null constraint the result has no values and a count of zero. Otherwise the
            // match is on the number, not the name: "555" keeps "0555123" but not "5-55".
            // Lower-casing leaves digits unchanged and only affects letters stored in a number.
            if (constraint != null && filteredContacts!=null) { // filteredContacts is the original data set
                int length = filteredContacts.size();
                int i = 0;
                while (i < length) {
                    ContactItem item = filteredContacts.get(i);
                    if (item.getNumber().toLowerCase().contains(constraint.toString().toLowerCase()))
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
            keypadContacts = (ArrayList<ContactItem>) results.values;
            // Any match redraws the rows; zero matches marks the data as invalidated.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }



    class KeypadInfoClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Restores the int position stored in the button's tag when the row was built.
            selectedPosition = Integer.parseInt(v.getTag().toString());
            handleAction("start");
        }
    }

    private static class KeypadViewHolder{
        ImageView infoButton;
        MaskImageView photo;
        TextView name;
        TextView number;
    }
}
