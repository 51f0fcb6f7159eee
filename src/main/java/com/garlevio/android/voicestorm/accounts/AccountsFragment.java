/*
 * Shows the stored accounts as a list with a trailing add-account row and lets the user switch to,
 * add or remove accounts. The fragment and its adapter share one list object, so removals made
 * through the accounts field are what the adapter draws. Background work goes through
 * AccountsTaskFragment and StartupJob, and results come back by method name: onLogout, onStartup
 * and onSpheresTaskCompleted are called reflectively, hence the CallbackKeep marks. The current
 * account index lives both in AccountPersister and in the adapter, and the code updates both when
 * it changes.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.intel.sharehub.R;

import app.dsapi.AccountPersister;
import app.dsapi.AccountPersister.AccountRecord;
import app.dsapi.DsApiHelper;

import app.startup.StartupJob;

import app.ui.BundleBuilder;
import app.ui.DataCache;

import util.ErrorMessages;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountsFragment extends HelperFragment {

	public final static String FRAGMENT_TAG = AccountsFragment.class.getName() + ".FRAGMENT_TAG";

	/**
	 * Same list instance the adapter holds as items; filled only when the RecyclerView is found.
	 */
	private List accounts;
	private AccountsAdapter adapter;

	@Override
	public void onCreate( Bundle savedState ) {
		super.onCreate( savedState );

		setHasOptionsMenu( true );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedState ) {
		View v = inflater.inflate( R.layout.fragment_accounts, container, false );
		RecyclerView rv = (RecyclerView)v.findViewById( R.id.accounts );
		if ( rv != null ) {
			rv.setHasFixedSize( true );
			rv.setLayoutManager( new LinearLayoutManager( getContext() ) );
			accounts = AccountPersister.getAccounts( getContext() );
			adapter = new AccountsAdapter( accounts, AccountPersister.getCurrentAccountIndex( getContext() ),
					new AccountsAdapter.AccountsAdapterListener() {
						@Override
						public void onAddAccountClicked() {
							addAccount();
						}

						@Override
						public void onAccountRemoved( int index, AccountRecord record ) {
							logout( index );
						}

						@Override
						public void onAccountSelected( int currentIndex ) {
							switchAccount( currentIndex, false );
						}
					} );
			rv.setAdapter( adapter );
		}

		return v;
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
		super.onCreateOptionsMenu( menu, inflater );
		inflater.inflate( R.menu.menu_accounts, menu );
		getHostActivity().refreshMenuTint();
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			case android.R.id.home:
				// Home leaves for Home only with a live session; otherwise the item falls through
				// to super.
				if ( DsApiHelper.getInstance( getContext() ).hasActiveSession() )
					ActivityNavigator.launch( getActivity(), ActivityNavigator.Destination.Home );
				else
					break;
				return true;
			case R.id.menu_accounts_edit:
				// The edit toggle is not consumed here; it still goes on to super.
				adapter.setEditMode( !adapter.isEditMode() );
				break;
		}

		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onResume() {
		super.onResume();

		boolean hasSession = DsApiHelper.getInstance( getContext() ).hasActiveSession();
		getHostActivity().updateNavigationState( !hasSession );
		// Runs on every resume, so sphere names are refreshed each time the list comes back into
		// view.
		loadSpheres();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the reference that switchAccount's forRegisteredTarget put in the app store, so
		// later store-wide sends no longer reach this destroyed fragment.
		VoiceStormApp.instance.getStore().remove( this );
	}

	/**
	 * The first two parameters are the ones logout fixed with withArgs: the removed index and the
	 * index that was current before logout; the rest must be supplied by the sender in this order,
	 * since the method is found by name alone.
	 */
	@CallbackKeep
	public void onLogout( int removedIndex, int accountIndex, int autoLoginResult, DsApiResponse<DsApiSuccess> unregisterResponse, DsApiResponse<DsApiSuccess> logoutResponse ) {
		// Shows a toast only when a response failed, autoLoginResult is negative and both responses
		// exist. The account is removed locally either way.
		if ( !( DsApiUtilities.isSuccessWithResult( unregisterResponse ) && DsApiUtilities.isSuccessWithResult( logoutResponse ) )
				&& autoLoginResult < 0 && unregisterResponse != null && logoutResponse != null ) {
			String msg = ErrorMessages.getErrorMessage( getContext(), null, unregisterResponse.error, logoutResponse.error );
			ViewUtils.showToast( getContext(), msg );
		}
		int newIndex = accountIndex;
		// The persisted list is shortened first; the count it returns decides whether any account
		// is left.
		int count = AccountPersister.removeAccount( getContext(), removedIndex );
		// With no accounts left the index is cleared and the app goes back to Main, yet the local
		// list and adapter below are still updated.
		if ( count == 0 ) {
			AccountPersister.clearAccountIndex( getContext() );
			DsApiHelper.reinitialize( getContext() );
			ActivityNavigator.launch( getActivity(), ActivityNavigator.Destination.Main );
		} else {
			// Example: removing 1 while 3 is current gives 2; removing 4 while 2 is current keeps
			// 2.
			if ( removedIndex == accountIndex )
				//we just removed the current account so we switch to account 0
				newIndex = 0;
			else if ( removedIndex < accountIndex )
				// a lower index was removed and the others have moved down one index
				newIndex -= 1;
			switchAccount( newIndex, true );
		}
		// Runs on both paths and mirrors the persisted removal, so list positions keep matching
		// stored indices, which bind relies on.
		accounts.remove( removedIndex );
		adapter.notifyItemRemoved( removedIndex );
		adapter.setCurrentIndex( newIndex );
	}

	private void logout( int index ) {
		int currentIndex = AccountPersister.getCurrentAccountIndex( getContext() );
		// When a non-current account is removed, the active session is logged out and the
		// persisted current index is pointed at the account being removed before the task runs;
		// the old current index still travels in the callback so onLogout can switch back to it.
		if ( index != currentIndex ) {
			getHostActivity().updateNavigationState( true );
			DsApiHelper.logout( getContext() );
			AccountPersister.setAccountIndex( getContext(), index );
		}

		AccountsTaskFragment.getOrCreate( getFragmentManager() )
				.logout( callbackFor( "onLogout" ).withArgs( index, currentIndex ) );
	}

	/**
	 * Also reached reflectively as the retry callback built in onStartup. The callback carries
	 * index and goAccounts first; onStartup's signature expects retryAt and the account result
	 * after them.
	 */
	@CallbackKeep
	private void switchAccount( int index, boolean goAccounts ) {
		getHostActivity().updateNavigationState( true );
		DsApiHelper.reinitialize( getContext() );
		AccountPersister.setAccountIndex( getContext(), index );

		StartupJob job = new StartupJob( 0, 0, TargetCallback.forRegisteredTarget( this, "onStartup" ).withArgs( index, goAccounts ) );
		VoiceStormApp.instance.getJobManager().addJob( job );
		// The adapter updates its own index before calling onAccountSelected, so the spinner goes
		// on the newly chosen row.
		adapter.setProgressing( true );
	}

	@CallbackKeep
	public void onStartup( int currentIndex, boolean goAccounts, long retryAt, DsApiHelper.InitAccountResult account ) {
		// A loginResult of -4 hands the error to handleApiError with a callback that retries the
		// same switch with the same arguments; any other result counts as done.
		if ( account.loginResult == -4 ) {
			handleApiError( false, null, callbackFor( "switchAccount" ).withArgs( currentIndex, goAccounts ), account.error );
			return;
		}

		adapter.setEditMode( false );
		// Clearing the task rebuilds the screen stack; after a removal goAccounts is true and the
		// user lands back on Accounts, otherwise on Main.
		ActivityNavigator.navigate( getActivity(),
				goAccounts ? ActivityNavigator.Destination.Accounts : ActivityNavigator.Destination.Main,
				null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
	}

	/**
	 * Draws items.size() + 1 rows: one per account, then a final add-account row of view type 1.
	 * Selection, edit mode and the progress spinner are adapter state that bind reads on each
	 * refresh.
	 */
	private static class AccountsAdapter extends RecyclerView.Adapter {

		interface AccountsAdapterListener {
			void onAddAccountClicked();
			void onAccountRemoved( int index, AccountRecord record );
			void onAccountSelected( int currentIndex );
		}

		private AccountsAdapterListener listener;
		private List items;
		private int currentIndex;
		private boolean editMode;
		private boolean progressing;

		public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			ViewGroup itemView;
			TextView sphereText;
			TextView userText;
			RadioButton currentRadio;
			LinkButton removeButton;
			ProgressBar progressBar;
			/**
			 * Height from the layout at creation, kept so rows collapsed by bind can be restored
			 * when the holder is reused.
			 */
			int rowHeight;

			AccountViewHolder( View itemView ) {
				super( itemView );
				this.itemView = (ViewGroup)itemView;
				rowHeight = itemView.getLayoutParams().height;
				this.itemView.setOnClickListener( this );
				sphereText = (TextView)itemView.findViewById( R.id.item_account_sphere );
				userText = (TextView)itemView.findViewById( R.id.item_account_user );
				currentRadio = (RadioButton)itemView.findViewById( R.id.item_account_current );
				currentRadio.setClickable( false );		// Let clicks trickle up to parent
				removeButton = (LinkButton)itemView.findViewById( R.id.item_account_remove );
				removeButton.setTextColor( ContextCompat.getColor( removeButton.getContext(), R.color.destructive_action ) );
				removeButton.setOnClickListener( this );
				progressBar = (ProgressBar)itemView.findViewById( R.id.item_account_progress );
			}

			private void onRemoveClicked() {
				// Position is read at click time so it reflects earlier removals.
				int index = getAdapterPosition();
				if ( listener != null )
					listener.onAccountRemoved( index, (AccountRecord)items.get( index ) );
			}

			private void onSelectClicked() {
				// set currentRadio visually
				if ( !currentRadio.isChecked() )
					currentRadio.setChecked( true );

				// Clicking the row that is already current still reports a selection, which starts
				// a fresh switch.
				int index = getAdapterPosition();
				if ( index != currentIndex ) {
					// refresh the previously selected row
					int oldIndex = currentIndex;
					notifyItemChanged( oldIndex );
				}
				// The index is updated before the listener runs, so switchAccount's setProgressing
				// refreshes the newly chosen row.
				currentIndex = index;
				if ( listener != null )
					listener.onAccountSelected( currentIndex );
			}

			void bind( AccountRecord account ) {
				// A record with neither sphere name nor handle is not shown: the stored record at
				// the same position is deleted if it is also empty, and the row is collapsed to
				// zero height.
				if ( TextUtils.isEmpty( account.sphereName ) && TextUtils.isEmpty( account.handle ) ) {
					Log.e( "Accounts", "Account without sphere name and user name -> " + account.toString() );
					int position = getAdapterPosition();
					List stored = AccountPersister.getAccounts( itemView.getContext() );
					if ( position < stored.size() ) {
						AccountRecord storedAccount = (AccountRecord)stored.get( position );
						if ( TextUtils.isEmpty( storedAccount.sphereName ) && TextUtils.isEmpty( storedAccount.handle ) )
							AccountPersister.removeAccount( itemView.getContext(), position );
					}
					itemView.getLayoutParams().height = 0;
					return;
				}
				// Height and visibility are reset each time because a recycled holder may have
				// been collapsed.
				itemView.getLayoutParams().height = rowHeight;
				itemView.setVisibility( View.VISIBLE );

				sphereText.setText( account.sphereName );
				userText.setText( account.handle );

				// Example: with progressing on and currentIndex 2, row 2 hides its radio and shows
				// the spinner while other rows keep their radios; in edit mode radios hide, the
				// remove link shows unless progressing, and rows stop taking clicks.
				itemView.setClickable( !editMode && !progressing );
				removeButton.setVisibility( editMode && !progressing ? View.VISIBLE : View.GONE );
				currentRadio.setVisibility( !editMode && ( getAdapterPosition() != currentIndex || !progressing ) ? View.VISIBLE : View.GONE );
				progressBar.setVisibility( progressing && getAdapterPosition() == currentIndex ? View.VISIBLE : View.GONE );
				// The radio check is left alone in edit mode, where the radio is hidden.
				if ( !editMode )
					currentRadio.setChecked( getAdapterPosition() == currentIndex );
			}

			@Override
			public void onClick( View view ) {
				// In edit mode only the remove link acts; outside edit mode the link is gone and
				// any row click selects.
				if ( editMode ) {
					if ( view.getId() == R.id.item_account_remove )
						onRemoveClicked();
				} else {
					onSelectClicked();
				}
			}
		}

		/**
		 * Reuses the account row layout, putting the add label in the sphere text, hiding the user
		 * text while keeping its space, and removing the right-hand part.
		 */
		public class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			View itemView;
			TextView sphereText;

			AddAccountViewHolder( View itemView ) {
				super( itemView );
				this.itemView = itemView;
				itemView.setOnClickListener( this );
				sphereText = (TextView)itemView.findViewById( R.id.item_account_sphere );
				if ( sphereText != null )
					sphereText.setText( R.string.account_add );
				View user = itemView.findViewById( R.id.item_account_user );
				if ( user != null )
					user.setVisibility( View.INVISIBLE );
				View right = itemView.findViewById( R.id.item_account_right );
				if ( right != null )
					right.setVisibility( View.GONE );
			}

			void bindAdd() {
				// In edit mode the add row stops taking clicks and its label is dimmed.
				itemView.setClickable( !editMode );
				sphereText.setTextColor( ContextCompat.getColor( sphereText.getContext(), editMode ? R.color.app_fg_minor : R.color.app_fg ) );
			}

			@Override
			public void onClick( View view ) {
				if ( listener != null )
					listener.onAddAccountClicked();
			}
		}

		public AccountsAdapter( List items, int currentIndex, AccountsAdapterListener listener ) {
			this.items = items;
			this.currentIndex = currentIndex;
			this.listener = listener;
			editMode = false;
			progressing = false;
		}

		@Override
		public int getItemViewType( int position ) {
			// The position one past the last account is the add row; for an empty list that is
			// position 0.
			if ( position == items.size() )
				return 1;
			else
				return 0;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
			RecyclerView.ViewHolder holder = null;
			Context context = parent.getContext();
			if ( context == null )
				return holder;
			View view;
			switch ( viewType ) {
				case 1: {
					view = LayoutInflater.from( context ).inflate( R.layout.item_accounts, parent, false );
					holder = new AddAccountViewHolder( view );
					break;
				}
				case 0: {
					view = LayoutInflater.from( context ).inflate( R.layout.item_accounts, parent, false );
					holder = new AccountViewHolder( view );
					break;
				}
			}

			return holder;
		}

		@Override
		public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
			if ( getItemViewType( position ) == 0 ) {
				AccountViewHolder accountVH = (AccountViewHolder)holder;
				accountVH.bind( (AccountRecord)items.get( position ) );
			} else {
				AddAccountViewHolder addVH = (AddAccountViewHolder)holder;
				addVH.bindAdd();
			}
		}

		public boolean isEditMode() {
			return editMode;
		}

		public void setEditMode( boolean editMode ) {
			if ( this.editMode != editMode ) {
				this.editMode = editMode;
				// The range includes the add row, which also changes with edit mode.
				notifyItemRangeChanged( 0, items.size() + 1 );
			}
		}

		public void setProgressing( boolean progressing ) {
			if ( this.progressing != progressing ) {
				this.progressing = progressing;
				// Only the current row shows progress, so only it is redrawn.
				notifyItemChanged( currentIndex );
			}
		}

		public void setCurrentIndex( int currentIndex ) {
			// Changes only the index; no row is redrawn here.
			this.currentIndex = currentIndex;
		}

		@Override
		public int getItemCount() {
			return items.size() + 1;
		}
	}

	/**
	 * Opens login at its find-by-code page with the add-account title.
	 */
	private void addAccount() {
		Bundle b = BundleBuilder.create()
				.putString( "com.garlevio.android.voicestorm.Title", getString( R.string.title_add_account ) )
				.putInt( "com.garlevio.android.voicestorm.startPage", R.id.loginFindByCode )
				.getBundle();
		ActivityNavigator.launchWithBundle( getActivity(), ActivityNavigator.Destination.Login, b );
	}

	/**
	 * Several accounts can share a sphere id, so every match is updated; a name that is empty or
	 * unchanged leaves the row as it is.
	 */
	private void updateSphereName( DsApiAuthGetSphere details ) {
		for ( int ix = 0; ix < accounts.size(); ix++ ) {
			AccountRecord account = (AccountRecord)accounts.get( ix );
			if ( details.id == account.sphereId ) {
				if ( !TextUtils.isEmpty( details.name ) && !details.name.equals( account.sphereName ) ) {
					account.sphereName = details.name;
					if ( adapter != null )
						adapter.notifyItemChanged( ix );
				}
			}
		}
	}

	private void loadSpheres() {
		// Groups accounts by hostname for the task. Example: records on hosts a, a and b give a
		// mapped to the first two records and b to the third.
		Map<String, List<AccountRecord>> hostMap = new HashMap<>();
		for ( AccountRecord record : (List<AccountRecord>)accounts ) {
			// skip records without a hostname
			if ( TextUtils.isEmpty( record.hostname ) )
				continue;

			// This local list shadows the accounts field inside the loop.
			List<AccountRecord> accounts = hostMap.get( record.hostname );
			if ( accounts == null )
				accounts = new ArrayList<>();
			accounts.add( record );
			hostMap.put( record.hostname, accounts );
		}
		AccountsTaskFragment.getOrCreate( getFragmentManager() ).loadDirectors( hostMap, callbackFor( "onSpheresTaskCompleted" ) );
	}

	@CallbackKeep
	private void onSpheresTaskCompleted( List<DsApiResponse<DsApiAuthGetSphere>> responses ) {
		// Failed responses are skipped, so those rows keep their stored names.
		for ( DsApiResponse<DsApiAuthGetSphere> response : responses ) {
			if ( DsApiUtilities.isSuccessWithResult( response ) ) {
				DataCache.cacheSphere( response.result );
				updateSphereName( response.result );
			}
		}
	}
}
