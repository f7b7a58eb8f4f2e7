/*
 * Shows a top-scorer table. onCreateView starts FetchTopScorer for the "url" argument with this
 * fragment as callback, then shows a loading dialog. onNotifyResults reads the first "div div"
 * match, builds one header row plus one row per further table row, and binds them through
 * TableAdapter. onNotifyResults reads the loading dialog, so the dialog must exist before results
 * arrive. Any parse failure opens ServiceDownActivity.
 */
package lormefen.yemen.radio.music;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.libhtmlparser.elements.AnchorElement;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.TdElement;
import com.seldarel.network.FetchTopScorer;
import com.seldarel.utility.ServiceDownActivity;

import java.util.Vector;

public class TopScorerFragment extends Fragment implements NetworkNotify {
	View v;
	private LoadingDialog waitDialogHandle = null;
	ListView listView=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String url = getArguments().getString("url");
		getResources().getStringArray(R.array.menus);

		v = inflater.inflate(R.layout.fix_tbl_list, container, false);
		
		listView = (ListView)v.findViewById(R.id.fixtblListView);
				
		new FetchTopScorer(getActivity(), listView, this, url).execute();

	
		
		waitDialogHandle = new LoadingDialog(getActivity());
		waitDialogHandle.setOnShowListener(waitDialogHandle);
		waitDialogHandle.show();
		

		return v;

	}

	@Override
	public void onNotifyNetworkError() {

	}

	@Override
	public void onNotifyMobileDataOnly() {

	}

	@Override
	public void onNotifyDownloadComplete() {

	}

	@Override
	public void onNotifyDownloadStarted() {

	}

	@Override
	public void onNotifyResults(Object[] results) {
		
		  Vector<BaseElement> DivTags = (Vector<BaseElement>)BaseElement.get("div div");
		
		   if ( waitDialogHandle.isShowing() == true) {
				waitDialogHandle.hide();
				waitDialogHandle.dismiss();
			}


		  
		
		try {
			 Vector<ItemDetails> rows = new Vector<ItemDetails>();	  
			   if( DivTags != null)
			   {
		
			  BaseElement actualdiv = DivTags.get(0);
			  
			  // Rows are read only when the first child of that div has more than one child.
			  // Otherwise the list gets an adapter with no rows.
			  if(actualdiv.childNode.get(0).childNode.size() > 1) {
				  
				  Vector<BaseElement> TrDiTags = actualdiv.childNode.get(0).childNode;
				   		
		 		  int trstart = 0;
		 		  ItemDetails newitems;
		 		
		 		  // The first row becomes the header, the others hold the player data
		 		  for( BaseElement trElement : TrDiTags) {
		 			if((trstart > 0))  {
		 				   Vector<BaseElement> Tdtags = trElement.childNode;
		 				   newitems = new ItemDetails();
		 				   // Cells map as follows: cell 0's first child is the player link, cell 1
		 				   // holds goals, cell 2 matches, and cell 5's first child is the team
		 				   // link. They fill the name, gdName, description and price fields that
		 				   // TableAdapter shows in its four columns. A row with fewer than six
		 				   // cells throws, which leads to ServiceDownActivity.
		 				   BaseElement matchesEle = Tdtags.get(2);
		 				   BaseElement teamEle = Tdtags.get(5).childNode.get(0);
		 				   BaseElement goalsEle = Tdtags.get(1);
		 				   BaseElement playerEle = Tdtags.get(0).childNode.get(0);
		 				
						
		 				    // A cell of an unexpected type leaves that field unset, but the row is
		 				    // still added.
		 				    if(playerEle instanceof AnchorElement)
		 					newitems.setName(playerEle.innerHTML.toString());
		 				     if(goalsEle instanceof TdElement)
		 					newitems.setgdName(goalsEle.innerHTML.toString());
		 				     if(matchesEle instanceof TdElement)
		 					newitems.setItemDescription(matchesEle.innerHTML.toString());
		 				     if(teamEle instanceof AnchorElement)
		 					newitems.setPrice(teamEle.innerHTML.toString());
		 					rows.add(newitems);
		 					
		 					}
			else	if(trstart == 0) {
						newitems = new ItemDetails();
						 newitems.setName("Player");
						 newitems.setgdName("Goals");
						 newitems.setItemDescription("Matches");
					     newitems.setPrice("Team");
					
					
					rows.add(newitems);}
		 			trstart++;}
				}
			   }
			
		 		  
			
		 			
			
            TableAdapter adapter = new TableAdapter(getActivity(), rows, listView,getActivity());
			    	   listView.setAdapter(adapter);
			    	   
			
			
			
			 
		}

		 		
	catch (Exception e) {
	 // Any exception from the table walk or adapter setup ends here and shows the service-down
	 // screen instead of the table.
	 Intent videoPlayerIntent = new Intent(getActivity(), ServiceDownActivity.class);   
	   startActivity(videoPlayerIntent);
}
		

		  

	}
	

}
