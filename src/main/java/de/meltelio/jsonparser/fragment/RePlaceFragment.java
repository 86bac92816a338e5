/*
 * Shows the customer list held in MainActivity.kunden as numbered rows and lets the user reorder
 * it in one of three radio-selected modes: drag a row by its handle, tap two rows to swap them, or
 * tap one row to delete it. Each change edits pos values or list entries, re-sorts with
 * Kunde.StuPosComparator and calls GreateList, which renumbers pos from the list index, rebuilds
 * the adapter rows and saves the list through SaveZwischenSpeicher. During a drag, the list view's
 * touch listener moves the dragged string from row to row, and each adapter insert swaps two
 * customers. Swap and delete index kunden by row position, so they rely on rows and list staying
 * in the same order.
 */
package de.meltelio.jsonparser.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.speicher.SaveZwischenSpeicher;

import java.util.ArrayList;
import java.util.Collections;

public class RePlaceFragment extends Fragment implements View.OnClickListener{
    RadioGroup rGroup;
    RadioButton radioButton1,radioButton2,radioButton3;

	private ListView mListView;
	/**
	 * True only between startDrag and stopDrag; while false, the list view's touch listener lets
	 * every event pass through untouched.
	 */
	private boolean mSortable = false;
	/**
	 * Last row the dragged string was inserted at; reset to -1 on start and stop so the first move
	 * onto any row triggers a move.
	 */
	private int mPosition = -1;
	/**
	 * Text of the dragged row, used both to find it for remove and to pick the row that gets
	 * highlighted.
	 */
	private String mDragString;
	private MyArrayAdapter mAdapter;
	MainActivity mainActivity;
	RePlaceFragment rePlaceFragment;
	/**
	 * Customers picked in swap mode: empty, one after the first tap, two while the swap dialog is
	 * open.
	 */
	ArrayList<Kunde> tauschen;

	public RePlaceFragment(MainActivity ma){
		mainActivity = ma;
		Toast.makeText(mainActivity, "start RePlaceFragment ", Toast.LENGTH_SHORT).show();
	}

	/** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
	public RePlaceFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Set here as well as in the constructor so an instance made by the no-argument
		// constructor still gets its activity; a host that is not a MainActivity throws
		// ClassCastException.
		mainActivity = (MainActivity) context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_replace, container, false);
		rePlaceFragment = this;
		tauschen = new ArrayList<Kunde>();
		mListView = (ListView) view.findViewById(R.id.listView);
        radioButton1 = (RadioButton) view.findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) view.findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) view.findViewById(R.id.radioButton3);
        ImageView changeReihenfolgeImage = (ImageView) view.findViewById(R.id.dl_image);
        TextView changeReihenfolgeText = (TextView) view.findViewById(R.id.dl_text);
        changeReihenfolgeImage.setOnClickListener(this);
        changeReihenfolgeText.setOnClickListener(this);
		mAdapter = new MyArrayAdapter(mainActivity, R.layout.row_string);
        
        rGroup = (RadioGroup)view.findViewById(R.id.radiogroup);
        RadioButton aktuell = (RadioButton)rGroup.findViewById(rGroup.getCheckedRadioButtonId());
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId){
                RadioButton button = (RadioButton)group.findViewById(checkedId);
                boolean isChecked = button.isChecked();
                if(isChecked){
                	// drag handles are only shown while "verschieben" is selected
                	if (button.getText().toString().indexOf("verschieben")>-1){
                		// getChildAt counts only the rows currently laid out and returns null past
                		// them, hence the null check on each index.
                		for (int i=0;i<=mListView.getLastVisiblePosition(); i++){
                			if (mListView.getChildAt(i)!=null){
                				mListView.getChildAt(i).findViewById(R.id.handle).setVisibility(View.VISIBLE);
                			}
            			}
                	} else {
                		for (int i=0;i<=mListView.getLastVisiblePosition(); i++){
                			if (mListView.getChildAt(i)!=null){
                				mListView.getChildAt(i).findViewById(R.id.handle).setVisibility(View.INVISIBLE);
                			}
            			}
                	}
                }
            }
        });

        // Sorting first fixes the order that GreateList then numbers and writes back into each
        // pos.
        Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);
        
        GreateList();
		
		mListView.setAdapter(mAdapter);
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside a drag, returning false leaves scrolling and item clicks to the list
				// view.
				if (!mSortable) return false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_OUTSIDE:
					stopDrag();
					return true;
				case MotionEvent.ACTION_MOVE:
					// pointToPosition gives the row under the finger or a negative value off the
					// rows. For example, moving from row 2 onto row 3 removes the dragged string
					// and reinserts it at 3, and the adapter's insert swaps the two customers.
					int position = mListView.pointToPosition((int) event.getX(), (int) event.getY());
					if (position >= 0) {
						if (position != mPosition) {
							mPosition = position;
							mAdapter.remove(mDragString);
							mAdapter.insert(mDragString, mPosition);
						}
						return true;
					}
					return false;
				}
				return false;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
            	System.err.println("################"+position+"#########"+mAdapter.get(position)+"#############");
	            	// position indexes kunden directly, which holds because GreateList built the
	            	// rows in list order.
	            	if (radioButton3.isChecked()) {
	            		GetMapDelMessage(position);
	            	}
	            	
	            	if (radioButton2.isChecked()) {
	            		// The first tap stores a customer and asks for a second; the second stores
	            		// it and asks to confirm the swap. Further taps while two are held do
	            		// nothing until a dialog button clears the list.
	            		if (tauschen.size()==0) {
	            			tauschen.add(mainActivity.kunden.get(position));
	            			GetMapPointMessage();
	            		} else if (tauschen.size()==1){
	            			tauschen.add(mainActivity.kunden.get(position));
	            			GetMapTauschMessage();
	            		}
	            	}
            	
            }
        });
		return view;
	}

	public void startDrag(String string) {
		mPosition = -1;
		mSortable = true;
		mDragString = string;
		mAdapter.notifyDataSetChanged();
		System.err.println("###################startDrag#############################");
	}

	public void stopDrag() 	{
		mPosition = -1;
		mSortable = false;
		mDragString = null;
		mAdapter.notifyDataSetChanged();
	}
	
    /**
     * Keeps mStrings parallel to the ArrayAdapter's own items; getView and get read only mStrings,
     * so add, insert, remove and clear update both.
     */
    public class MyArrayAdapter extends ArrayAdapter<String> {
        ViewHolder holder;
        ArrayList<Object> textViewHolder; 
        private ArrayList<String> mStrings = new ArrayList<String>();
        private LayoutInflater mInflater;
    	private int mLayout;
    	/**
    	 * Row where the current drag stands, or -1 before any drag; set by the handle's touch
    	 * listener in getView.
    	 */
    	private int startPosition = -1;

        public MyArrayAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = textViewResourceId;
        }

        @Override
        public void add(String row) {
            super.add(row);
            mStrings.add(row);
        }

        public String get(int row) {
        	return mStrings.get(row);
        }

        @Override
        public void insert(String row, int position) {
        	super.insert(row, position);
        	mStrings.add(position, row);
        	System.err.println("###von#########"+this.startPosition+"#########nach########"+position+"#################");
        	// Example: a drag starts on row 1 and the finger reaches row 2. The customer at index
        	// 2 gets pos 1, the one at index 1 gets pos 2, then sort and GreateList rebuild every
        	// row from kunden, discarding the string inserted just above.
        	if (startPosition>-1 && startPosition!=position){
        		Kunde von = mainActivity.kunden.get(this.startPosition);
        		Kunde nach = mainActivity.kunden.get(position);
            	System.err.println("#############von######startPosition######"+von.getStrasse()+"#####position######"+this.startPosition+"####################");
            	System.err.println("#############nach######position######"+nach.getStrasse()+"#######position##########"+position+"##############");
        		mainActivity.kunden.get(position).setPos(this.startPosition);
        		von = mainActivity.kunden.get(position);
        		mainActivity.kunden.get(this.startPosition).setPos(position);        	
        		nach = mainActivity.kunden.get(this.startPosition);    
            	System.err.println("#############von######startPosition######"+von.getStrasse()+"#####position######"+this.startPosition+"####################");
            	System.err.println("#############nach######position######"+nach.getStrasse()+"#######position##########"+position+"##############");
        		Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);
	        	GreateList();
	        	// The dragged point now stands here under its new number, so the next row passed
	        	// swaps with it and the highlight stays on it.
	        	startPosition = position;
	        	// Without taking the renumbered text, the next remove(mDragString) in onTouch
	        	// would look for the row's old label.
	        	mDragString = mStrings.get(position);
        	}
        }

        @Override
        public void remove(String row) {
            super.remove(row);
            // Removing by string drops the first equal entry; the number prefix keeps each row's
            // text distinct.
            mStrings.remove(row);
        }

        public void removePos(int position) {
            mStrings.remove(position);
        }
        
        @Override
        public void clear() {
            super.clear();
            mStrings.clear();
        }
    	
        @SuppressWarnings("unused")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled view already carries its ViewHolder in its tag; only a fresh view is
            // inflated and gets a new holder.
            if (v==null) {
            	v = mInflater.inflate(mLayout, null);
                if (v == null)
                    throw new AssertionError();
                holder = new ViewHolder();
                holder.title = (TextView) v.findViewById(R.id.title);
            	holder.handle = (ImageView) v.findViewById(R.id.handle);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final String string = mStrings.get(position);
            holder.title.setText(string);
            // The listener is set on every bind so it captures this row's current string and
            // position, not those of the row the view last showed.
            holder.handle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
    				// Outside move mode the press only shows a toast and returns false, so no drag
    				// starts.
    				if (event.getAction() == MotionEvent.ACTION_DOWN && radioButton1.isChecked() == false) {
    					Toast.makeText(mainActivity, "verschieben ist nicht aktiv", Toast.LENGTH_SHORT).show();
    				} if (event.getAction() == MotionEvent.ACTION_DOWN && radioButton1.isChecked() == true) {
                		startDrag(string);
                    	System.err.println("#######start#####"+position+"###############");
                    	// startDrag has already called notifyDataSetChanged, so this row is
                    	// redrawn with the highlight.
                    	startPosition = position;
                        return true;
                    }
                    return false;
                }
            });

            // Only the row matching mDragString is coloured; every other row is reset to
            // transparent because views are recycled.
            if (mDragString != null && mDragString.equals(string)) {
            	v.setBackgroundColor(Color.parseColor("#9933b5e5"));
            } else {
            	v.setBackgroundColor(Color.TRANSPARENT);
            }
            return v;
        }
    }

    

    @SuppressWarnings("unused")
	@Override
	public void onClick(View v) {
        // The reverse comparator flips the order, then GreateList renumbers pos 0 to n-1 in that
        // new order and saves it, so the reversal becomes the stored order.
        if (v.getId() == R.id.dl_image || v.getId() == R.id.dl_text) {
        	Collections.sort(mainActivity.kunden, Kunde.StuPosReverseComparator);
        	GreateList();
        	System.err.println("################vor speichern ##### "+ mainActivity.kunden);
        }
	}
	
    /**
     * Caches a row's title and handle views in its tag so binding skips findViewById.
     */
    static class ViewHolder {
        TextView title;
    	ImageView handle;
    }
    
    @SuppressWarnings("unused")
	public void GetMapDelMessage(final int position){
		try{
  			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
  		 
  			// set title
  			alertDialogBuilder.setTitle("Achtung!");
  			Kunde k = mainActivity.kunden.get(position);
  			
  			System.err.println("#######################################################################");
  			String ss= k.getName()+", "+k.getStrasse()+" "+k.getHsn();
  			
				alertDialogBuilder
					.setMessage("Wollen Sie tatsächlich den Punkt\n'"+ss+"'\nlöschen?")
					.setCancelable(false)
					.setPositiveButton("ja",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							mainActivity.kunden.remove(position);
		  			  		Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);
		    		  		GreateList();
		    		  		new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();
		    		  		
						}
					  })
					.setNegativeButton("nein",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
						}
					});
	 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					
					// show it
					alertDialog.show();	
				} catch(Exception e){
					mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
				}
		}
    
    @SuppressWarnings("unused")
	public void GetMapTauschMessage(){
		try{
	  			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
	  		 
	  			// set title
	  			alertDialogBuilder.setTitle("Achtung!");
	  			String s1= tauschen.get(0).getName()+", "+tauschen.get(0).getStrasse()+" "+tauschen.get(0).getHsn();
	  			String s2= tauschen.get(1).getName()+", "+tauschen.get(1).getStrasse()+" "+tauschen.get(1).getHsn();
					alertDialogBuilder
						.setMessage("Wollen Sie tatsächlich die Positionen \n'"+s1+" gegen "+s2+"'\ntauschen?")
						.setCancelable(false)
						.setPositiveButton("ja",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
								Kunde k1 = tauschen.get(0);
								Kunde k2 = tauschen.get(1);
								// The pos values serve as indexes into kunden, which holds because
								// GreateList sets each pos to its index. Example: pos 0 and 4
								// become 4 and 0, then sort and GreateList put the two in each
								// other's place.
								int pos1 = k1.getPos();
								int pos2 = k2.getPos();
								mainActivity.kunden.get(pos1).setPos(pos2);
								mainActivity.kunden.get(pos2).setPos(pos1);
			  			  		Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);
			    		  		GreateList();
			    		  		tauschen.clear();
							}
						  })
						.setNegativeButton("nein",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
								tauschen.clear();
							}
						});
		 
						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
						
						// show it
						alertDialog.show();	
					} catch(Exception e){
						mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
					}
			}
    
    @SuppressWarnings("unused")
	public void GetMapPointMessage(){
		try{
  			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
  		 
  			// set title
  			alertDialogBuilder.setTitle("Achtung!");
  			String s1= tauschen.get(0).getName()+", "+tauschen.get(0).getStrasse()+" "+tauschen.get(0).getHsn();
				alertDialogBuilder
					.setMessage("Wollen Sie tatsächlich die Positionen \n'"+s1+"'\ntauschen?")
					.setCancelable(false)
					.setPositiveButton("ja",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
						}
					  })
					.setNegativeButton("nein",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							tauschen.clear();
						}
					});
	 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					
					// show it
					alertDialog.show();	
				} catch(Exception e){
					mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
				}
		}
    
    @SuppressWarnings("unused")
   	public void GreateList(){
	   	 mAdapter.clear();
			for(int i = 0;i<mainActivity.kunden.size(); i++){
				mainActivity.kunden.get(i).setPos(i);
				String s= (i+1)+".) "+mainActivity.kunden.get(i).getName()+", "+mainActivity.kunden.get(i).getStrasse()+" "+mainActivity.kunden.get(i).getHsn()+", "+mainActivity.kunden.get(i).getPlz()+" "+mainActivity.kunden.get(i).getCity();
	   			mAdapter.add(s);
			}
	   		new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();
	   	 
    }
 
}
