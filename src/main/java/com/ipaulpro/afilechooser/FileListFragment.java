/*
 * Shows one folder as a list for the file chooser. newInstance stores the path in the fragment's
 * arguments, and onViewCreated reads it back, sorts the folder's entries with listEntries and
 * binds them to FileAdapter. FileAdapter shows each entry's name with a folder or file icon. A tap
 * passes the chosen File to the hosting FileChooserActivity, which decides what to do with it.
 */
package com.ipaulpro.afilechooser;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gw.gwmobil9.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the entries of one folder (folders first, then files, each by name) and hands a tapped
 * entry to {@link FileChooserActivity#onFileSelected(File)}.
 */
public class FileListFragment extends ListFragment {

	private static final String ARG_PATH = "path";

	/** The chooser acts on the mode itself (onFileSelected), so the list needs only the path. */
	public static FileListFragment newInstance(String path, String fileMode) {
		FileListFragment fragment = new FileListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		// Kept in the arguments so the path survives when the system re-creates the fragment;
		// onViewCreated reads it back under the same key, so the fragment must be built through
		// newInstance.
		fragment.setArguments(args);
		return fragment;
	}

	/** The folder's entries, folders before files, each group sorted by name (case ignored). */
	static List<File> listEntries(String path) {
		// listFiles gives null for a path that is not a folder or cannot be read, and a null path
		// is handled the same way, so the result is an empty list and the empty text is shown.
		File[] files = path == null ? null : new File(path).listFiles();
		if (files == null) {
			return new ArrayList<File>();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Folders sort before files whatever their names, e.g. folder "zeta" comes before
				// file "alpha.db3".
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size, which
		// ArrayAdapter's add and remove could not change.
		return new ArrayList<File>(Arrays.asList(files));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyText(getString(R.string.empty_directory));
		setListAdapter(new FileAdapter(getActivity(), listEntries(getArguments().getString(ARG_PATH))));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		File file = (File) l.getAdapter().getItem(position);
		// With any other host activity a tap does nothing.
		if (getActivity() instanceof FileChooserActivity) {
			((FileChooserActivity) getActivity()).onFileSelected(file);
		}
	}

	private static class FileAdapter extends ArrayAdapter<File> {
		FileAdapter(Context context, List<File> files) {
			super(context, R.layout.afilechooser_file, files);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and only its name and icon are replaced.
			View row = convertView != null ? convertView
					: LayoutInflater.from(getContext()).inflate(R.layout.afilechooser_file, parent, false);
			File file = getItem(position);
			((TextView) row.findViewById(R.id.file_name)).setText(file.getName());
			((ImageView) row.findViewById(R.id.file_icon))
					.setImageResource(file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file);
			return row;
		}
	}
}
