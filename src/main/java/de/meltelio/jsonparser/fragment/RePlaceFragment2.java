/*
 * Shows the activity's customer list in a ListView and lets the user reorder it by long-press drag
 * and drop. onCreateView binds the views and calls GreateList, which sorts mainActivity.kunden
 * with Kunde.StuPosComparator and wraps that same list in MyAdapter, so swaps and moves edit the
 * activity's list in place. Each row's last touch point, recorded by MyAdapter.onTouch, anchors
 * the drag shadow. The list's drag listener keeps the start row in positionStart and, on drop,
 * swaps or moves entries according to the radio buttons. Tapping the image or text reverses the
 * order in a copy, renumbers it and hands it to SaveZwischenSpeicher.
 */
package de.meltelio.jsonparser.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.speicher.SaveZwischenSpeicher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RePlaceFragment2 extends Fragment implements   View.OnTouchListener , View.OnDragListener, View.OnClickListener{
ImageView changeReihenfolgeImage;
TextView changeReihenfolgeText;
RadioButton radioButton1,radioButton2,radioButton3;
    MainActivity mainActivity;
    public ListView lv;
    public MyAdapter ma;
    RePlaceFragment2 rePlaceFragment;
    SimpleAdapter adapter ;
    /**
     * Row index under the drag start point, written on ACTION_DRAG_STARTED and read on
     * ACTION_DROP; it is -1 (ListView.INVALID_POSITION) if the start point was on no row.
     */
    int positionStart;
    /**
     * Needs the activity up front because the toast is shown from the constructor, before onAttach
     * runs.
     */
    public RePlaceFragment2(MainActivity ma) {
        mainActivity=ma;
        Toast.makeText(ma,"start RePlaceFragment ",Toast.LENGTH_SHORT).show();
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public RePlaceFragment2() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity, since GreateList and onClick read its kunden list.
        mainActivity = (MainActivity) context;
    }
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(
            R.layout.activity_replace, container, false);
    rePlaceFragment=this;

    changeReihenfolgeImage = (ImageView) v
            .findViewById(R.id.dl_image);
    changeReihenfolgeText = (TextView) v
            .findViewById(R.id.dl_text);
    radioButton1 = (RadioButton) v
            .findViewById(R.id.radioButton1);
    radioButton2 = (RadioButton) v
            .findViewById(R.id.radioButton2);
    radioButton3 = (RadioButton) v
            .findViewById(R.id.radioButton3);
    lv = (ListView) v
            .findViewById(R.id.list);
    // Must run after lv is bound; the drop handler it installs also reads the radio buttons found
    // above.
    GreateList();

    changeReihenfolgeImage.setOnClickListener(this);
    changeReihenfolgeText.setOnClickListener(this);
    return v;
}
public void GreateList(){
    Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);
    // Not a copy: contactList, the adapter's mItems and mainActivity.kunden are the same list
    // until onClick swaps in a copy.
    ArrayList<Kunde> contactList=  mainActivity.kunden;
    ArrayList<Kunde> items =new ArrayList<>();
    ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();
    for(int z=0;z<contactList.size();z++){
        HashMap<String, String> contact = new HashMap<String, String>();
        System.err.println("####################"+(z+1)+"##############"+contactList.get(z).getName()+"#########"+contactList.get(z).getStrasse()+"##############");

        contact.put("pos", ""+z + 1);
        contact.put("name", contactList.get(z).getName());
        contact.put("strasse", contactList.get(z).getStrasse());
        contact.put("hnr",  contactList.get(z).getHsn());
        contact.put("lat", contactList.get(z).getLat()   + "");
        contact.put("lon",  contactList.get(z).getLon()   + "");
        contact.put("city", contactList.get(z).getCity());
        contact.put("plz",  contactList.get(z).getPlz());
        // add contact to list
        contacts.add(contact);
        items.add(new Kunde(z+1, contactList.get(z).getName(),contactList.get(z).getCountry(),contactList.get(z).getStrasse(),contactList.get(z).getHsn(),contactList.get(z).getLat(),contactList.get(z).getLon(),contactList.get(z).getPlz(),contactList.get(z).getCity()));

    }
     ma =new MyAdapter(contactList);
    lv.setAdapter(ma);
    lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){


            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                System.err.println("view "+position);

                // The holder is the tag set in MyAdapter.getView, and lastTouchedX/Y were filled
                // by MyAdapter.onTouch on the touch that started this long press.
                MyAdapter.ViewHolder vh = (MyAdapter.ViewHolder) view.getTag();
                // Adding .5f before the int cast rounds to the nearest pixel, e.g. 12.6 becomes
                // 13.1 and then 13.
                final int touchedX = (int) (vh.lastTouchedX + .5f);
                final int touchedY = (int) (vh.lastTouchedY + .5f);
                    // No ClipData is passed; the row view goes in as local state so the list's
                    // drag listener can get it back with getLocalState().
                    view.startDrag(null, new View.DragShadowBuilder(view) {
                        @Override
                        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
                            super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
                            // anchor the drag shadow at the point where the row was touched
                            shadowTouchPoint.x =  touchedX;
                            shadowTouchPoint.y =  touchedY;
                        }

                        @Override
                        public void onDrawShadow(Canvas canvas) {
                            super.onDrawShadow(canvas);
                        }
                    },view,0);
                    // Hides the real row so only the shadow shows while dragging.
                    view.setVisibility(View.INVISIBLE);

                return true;
            }
    });
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            System.err.println("################"+position+"#########"+items.get(position).toString()+"#############");
        }
    });
    lv.setOnDragListener(new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {

            // This branch shows the row again and saves the start index in positionStart for the
            // drop branch below.
            if ((event.getAction()==DragEvent.ACTION_DRAG_STARTED)) {
                    View rowView = (View) event.getLocalState();
                    rowView.setVisibility(View.VISIBLE);
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                   int position=lv.pointToPosition(x, y);
                positionStart=position;

                    System.err.println("################STARTED######" +position+"######### ");
            }
            if ((event.getAction()==DragEvent.ACTION_DROP)) {
                View rowView = (View) event.getLocalState();
                rowView.setVisibility(View.VISIBLE);

                int x= (int) event.getX();
                int y= (int) event.getY();
                int position=lv.pointToPosition(x, y);
                // A drop below the last row is on no row: the row stays where it was.
                if (position == ListView.INVALID_POSITION) position = positionStart;
                System.err.println("#################ENDE######"+position+"######### ");
                System.err.println("~~~~~~~~~~~~~~~~~~~~~~~"+radioButton1.isChecked()+"~~~~~~~~~~~"+radioButton2.isChecked()+"~~~~~~~~~~~~~~~");

                // Radio button 2 swaps the two rows, radio button 1 moves the start row to the
                // drop row, and with neither checked the order is left unchanged but the list is
                // still rebuilt.
                if (radioButton2.isChecked() == true) {
                    ma.ChangeListTausch(positionStart,position);

                } else if (radioButton1.isChecked() == true) {
                    ma.ChangeListVerschieben(positionStart,position);
                }
                System.err.println("################ENDE######"+ma.getmItems()+"######### ");
                ArrayList<Kunde> speicher=ma.getmItems();

                // A fresh adapter over the same list makes the ListView redraw every row with the
                // new order and pos numbers.
                ma = new MyAdapter(speicher);

                                     lv.setAdapter(ma);

            }
            // Returning true for ACTION_DRAG_STARTED is what makes the list receive the later
            // events of this drag, including ACTION_DROP.
            return true;
        }
    });
}

    public MyAdapter GetAdapter(){
return ma;
    }
    private void ChangeList(int von,int nach){
        System.err.println("################ENDE###von###"+von+"####nach########"+nach+"##### ");

    }
    /**
     * Adapter over a list it does not copy; ChangeListTausch and ChangeListVerschieben reorder
     * that list and rewrite each Kunde's pos.
     */
    public class MyAdapter extends BaseAdapter implements View.OnTouchListener {
        public ArrayList<Kunde> mItems;
        MyAdapter(ArrayList<Kunde> mItems) {
            this.mItems = mItems;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final ViewHolder vh = (ViewHolder) v.getTag();
            vh.lastTouchedX = event.getX();
            vh.lastTouchedY = event.getY();

            // Returning false leaves the touch unconsumed, so the ListView still detects clicks
            // and the long press that starts the drag.
            return false;
        }
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the index, so it changes whenever rows are reordered.
            return position;
        }
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyAdapter.ViewHolder viewHolder ;
            View view1;
            // A new row gets this adapter as touch listener and a holder in its tag; a recycled
            // row keeps both, and only its text is rewritten below.
            if (convertView == null) {
                view1 = LayoutInflater.from(parent.getContext()).inflate(	android.R.layout.simple_list_item_1, parent, false);
                   view1.setOnTouchListener(this);
                viewHolder = new MyAdapter.ViewHolder(view1);
                view1.setTag(viewHolder);
            } else {
                view1 = convertView;
                viewHolder = (MyAdapter.ViewHolder) view1.getTag();
            }
            Kunde kunde =  mItems.get(position);
            System.err.println("####################"+position+"##############"+kunde.getPos()+"#########"+kunde.getName()+"#######"+kunde.getStrasse()+"#######");
            // Row text has the form "3. Name, Street 5, 12345 City", using the pos stored in
            // Kunde, not the row index.
            viewHolder.text.setText(kunde.getPos()+". "+kunde.getName()+", "+   kunde.getStrasse()+" "+   kunde.getHsn()+", "+   kunde.getPlz()+" "+   kunde.getCity());

            return view1;
        }

        public ArrayList<Kunde> getmItems() {
            return mItems;
        }
        private class ViewHolder {
            public TextView text;
            public float lastTouchedX;
            public float lastTouchedY;

            public ViewHolder(View v) {
                // The cast works because android.R.layout.simple_list_item_1 has a TextView as its
                // root view.
                this.text = (TextView) v;
            }

        }
    /**
     * Swaps the entries at indices von and nach and swaps their pos values, so each slot keeps its
     * number; e.g. von 0 (pos 1) and nach 2 (pos 3) leave the former third entry at index 0 with
     * pos 1. With von equal to nach nothing changes.
     */
    public void ChangeListTausch(int von,int nach){

        Kunde kundeVon =    mItems.get(von);
        int posVon=kundeVon.getPos();
        Kunde kundeNach =    mItems.get(nach);
        int posNach=kundeNach.getPos();
        kundeVon.setPos(posNach);
        kundeNach.setPos(posVon);
        mItems.set(von,kundeNach);
        mItems.set(nach, kundeVon);
        System.err.println("#########ERG tauschen ############"+ mItems+"##############################################################");
    }

        public void ChangeListVerschieben(int von,int nach){

            Kunde kundeVon =    mItems.get(von);
            int posVon=kundeVon.getPos();
            Kunde kundeNach =    mItems.get(nach);
            int posNach=kundeNach.getPos();

            System.err.println("++++++++++++++++von "+kundeVon.getStrasse()+" "+kundeVon.getNummer()+" nach "+kundeNach.getStrasse()+" "+kundeNach.getNummer());

            // Moving up, e.g. [A,B,C,D] with von 2 and nach 0: C takes index 0 with pos 1,
            // remove(2) gives [C,B,D], the loop writes A and then B one slot later (pos 2 and 3)
            // with D held back, and the add puts D last with pos 4, giving [C,A,B,D].
            if(von>nach){
                System.err.println("++++++++++++++++Von "+von+"  "+nach+"++++++++++++++++++++++++++++");
                kundeVon.setPos(posNach);
                mItems.set(nach, kundeVon);
                mItems.remove(von);
                System.err.println("++++++++++++++++nach "+kundeVon.getPos());
                int lastInt =nach;
                Kunde saveKunde ,oldKunde=kundeNach;
                // shift the following entries one place down
                for(int i=nach+1;i<mItems.size();i++){

                    saveKunde=mItems.get(i);
                    oldKunde.setPos(i+1);
                    mItems.set(i, oldKunde);
                    oldKunde=saveKunde;

                    lastInt=i;

                }
                // After the loop lastInt is the last index, so lastInt+1 appends the held entry at
                // the end; if the loop never ran, as with [A,B], von 1 and nach 0, it goes at
                // nach+1.
                lastInt++;
                oldKunde.setPos(lastInt+1);
                mItems.add(lastInt, oldKunde);


            }else {
                // Moving down or in place, e.g. [A,B,C,D] with von 0 and nach 2: A goes to index 2
                // with pos 3, and remove(0) gives [B,A,D].
                kundeVon.setPos(posNach);
                mItems.set(nach, kundeVon);
                mItems.remove(von);


                // Moving down, remove(von) shifts kundeVon up to nach-1: kundeNach goes in front of it.
                Kunde saveKunde ,oldKunde=kundeNach;
                // Continuing the example, C and then A are written from index 1 with D held back,
                // and the add appends D, giving [B,C,A,D]. With von equal to nach the start is
                // nach itself, and the order comes out unchanged.
                for(int i=von<nach ? nach-1 : nach;i<mItems.size();i++){

                    saveKunde=mItems.get(i);

                    mItems.set(i, oldKunde);
                    oldKunde=saveKunde;

                }
                mItems.add(  oldKunde);
                // Renumbers the whole list 1..n, so pos matches row order whatever pos values were
                // set above.
                for(int hh=0;hh<mItems.size();hh++) {
                    mItems.get(hh).setPos(hh + 1);
                }

            }

        }
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        System.err.println("################onTouch##### ");
        return false;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        System.err.println("########textVon##");

        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dl_image
                || view.getId() == R.id.dl_text) {
            System.err.println("################click##### ");
            ArrayList<Kunde> kunden = new ArrayList<>();
            // The list is new but the Kunde objects are shared, so the setPos calls below also
            // change the entries of mainActivity.kunden, though not their order there.
            kunden.addAll( mainActivity.kunden);
            System.err.println("################kunden##### "+kunden);
            Collections.sort(kunden, Kunde.StuPosReverseComparator);

            for (int i = 0; i < kunden.size(); i++) {
                kunden.get(i).setPos(i+1);
            }
            // From here on the adapter, and so any later drag, works on this copy rather than on
            // mainActivity.kunden.
            ma =new MyAdapter(kunden);
            lv.setAdapter(ma);
            System.err.println("################vor speichern ##### "+ mainActivity.kunden);

           new SaveZwischenSpeicher(mainActivity,kunden).execute();


        }
        // For the radioButton3 id only a log line is written.
        if (view.getId() == R.id.radioButton3   ) {
            //löschen

            System.err.println("################löschen##### ");
        }
    }
}
