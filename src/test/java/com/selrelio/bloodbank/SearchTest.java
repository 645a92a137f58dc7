/*
 * Tests the donor search. Donors are put straight into the local registry. The search screen's
 * chosen state and blood group are sent to the list screen, which fetches matching donors and
 * shows each with a dialable number. An empty result is reported by a toast, and when offline the
 * list stays without an adapter.
 */
package com.selrelio.bloodbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrelio.donateblood.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppHost {

	@Test
	public void donorsOfTheChosenGroupAndPlaceAreListedWithADialableNumber() {
		launch();
		// Only Ravi matches the chosen group and place; Meena is in the same city but has group
		// "O-P", so she must be filtered out.
		donor("Ravi", "9800000001", "AB-N", "West Bengal", "Kolkata");
		donor("Meena", "9800000002", "O-P", "West Bengal", "Kolkata");
		Activity search = start(new Intent(app, Search.class));
		((Spinner) search.findViewById(R.id.editstate)).setSelection(5);
		((Spinner) search.findViewById(R.id.bdgroup)).setSelection(5);
		idle();
		click(search, R.id.btnsubmit);
		// Starting the list runs its fetch inline, so the rows are there as soon as it returns.
		Activity list = follow(search);
		ListView rows = list.findViewById(R.id.listView1);
		assertEquals(1, rows.getCount());
		// Builds the first row directly from the adapter, since no layout pass has placed rows in
		// the ListView.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Ravi", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
		assertEquals("Kolkata / West Bengal", ((TextView) row.findViewById(R.id.txtcity)).getText().toString());
		Spanned number = (Spanned) ((TextView) row.findViewById(R.id.txtphone)).getText();
		// The number is linked as a tel: URL, so tapping it opens the dialler.
		assertEquals("tel:9800000001", number.getSpans(0, number.length(), URLSpan.class)[0].getURL());
	}

	@Test
	public void noMatchSaysSoAndOfflineListsNothing() {
		donor("Ravi", "9800000001", "AB-N", "Gujarat", "Ahmedabad");
		// The extras are the ones Search passes on. Surat differs from Ravi's city, Ahmedabad, so
		// the registry returns an empty list.
		Intent search = new Intent(app, SearchList.class).putExtra("BD", "AB -").putExtra("State", "Gujarat")
				.putExtra("City", "Surat");
		Activity list = start(search);
		assertEquals("No Data Found.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) list.findViewById(R.id.listView1)).getCount());
		offline();
		list = start(search);
		assertEquals("Please Connect Your Device To Working Internet Connection.", ShadowToast.getTextOfLatestToast());
		// Offline, no adapter is set at all, while an empty online result still sets one with zero
		// rows.
		assertNull(((ListView) list.findViewById(R.id.listView1)).getAdapter());
	}

	private void donor(String name, String number, String bloodgroup, String state, String city) {
		Map<String, String> donor = new HashMap<>();
		donor.put("name", name);
		donor.put("number", number);
		donor.put("bloodgroup", bloodgroup);
		donor.put("state", state);
		donor.put("city", city);
		// Keyed by number, the same way the registry stores a finished registration.
		registry.donors.put(number, donor);
	}
}
