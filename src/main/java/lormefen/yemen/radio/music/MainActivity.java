/*
 * The launcher reads three resource arrays in parallel: entry i of menus, menu_urls and
 * menu_fragments gives the title, url and fragment class of menu entry i. menu_urls and
 * menu_fragments must each be at least as long as menus, or an index goes out of range. A click
 * and the first start both go through showSection.
 */
package lormefen.yemen.radio.music;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The launcher: the menu of R.array.menus, each entry showing its fragment with its "url".
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView menuList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		String[] titles = getResources().getStringArray(R.array.menus);
		String[] urls = getResources().getStringArray(R.array.menu_urls);
		ArrayList<SampleTO> entries = new ArrayList<SampleTO>();
		for (int i = 0; i < titles.length; i++) {
			entries.add(new SampleTO(titles[i], R.drawable.menu_icon, urls[i]));
		}
		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setAdapter(new DrawerListAdapter(this, entries, menuList, this));
		menuList.setOnItemClickListener(this);
		// This runs only on first creation; after recreation the fragment manager restores the
		// fragment that was showing, so replacing it here would lose that choice.
		if (savedInstanceState == null) {
			showSection(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showSection(position);
	}

	private void showSection(int position) {
		Bundle args = new Bundle();
		args.putString("url", ((SampleTO) menuList.getItemAtPosition(position)).getValue());
		String fragmentClass = getResources().getStringArray(R.array.menu_fragments)[position];
		// The class name must name a Fragment with a public no-argument constructor, or
		// instantiate throws; the url reaches it under the key "url".
		Fragment fragment = Fragment.instantiate(this, fragmentClass, args);
		// The transaction is not added to the back stack, so Back leaves the activity instead of
		// returning to the previous entry.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}
}
