/*
 * Shows a read-only list of contacts received through the fragment arguments. Each row has an
 * avatar and a status text chosen by the contact's checked flag: invited in gray, not invited in
 * red. The list is read in onCreate from a parcelable array list under SELECTED_CONTACTS_KEY, so
 * the arguments must be set before the fragment is created. The adapter shares that same list.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.List;

import app.databinding.FragmentInvitedContactsBinding;
import app.databinding.InvitedContactBinding;
import app.util.ImageLoader;

public class InvitedContactsFragment extends HelperFragment {
    public static final String FRAGMENT_TAG = InvitedContactsFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Built by appending a suffix to the class-based tag, so the key is tied to this fragment
     * class.
     */
    public static final String SELECTED_CONTACTS_KEY = FRAGMENT_TAG + "SELECTED_CONATCTS";

    private FragmentInvitedContactsBinding binding;
    private List contacts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the empty default list with the arguments' list; the arguments must be present.
        contacts = getArguments().getParcelableArrayList(SELECTED_CONTACTS_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentInvitedContactsBinding.inflate(inflater, container, false);
        binding.contactsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        InvitedContactsAdapter adapter = new InvitedContactsAdapter(contacts);
        binding.contactsList.setAdapter(adapter);

        return binding.getRoot();
    }

    class InvitedContactsAdapter extends RecyclerView.Adapter {
        List contacts;

        public InvitedContactsAdapter(List contacts) {
            this.contacts = contacts;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Null entries are not bound.
            InvitedContactViewHolder contactViewHolder = (InvitedContactViewHolder) holder;
            Contact contact = (Contact) contacts.get(position);
            if (contact != null) {
                contactViewHolder.bind(contact);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list shared with the fragment.
            return contacts.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InvitedContactViewHolder(InvitedContactBinding.inflate(LayoutInflater.from(getContext()), parent, false));
        }

        class InvitedContactViewHolder extends RecyclerView.ViewHolder {
            InvitedContactBinding binding;

            public InvitedContactViewHolder(InvitedContactBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(Contact contact) {
                // Passes the contact to the layout binding, which fills in the text fields; the
                // avatar is loaded separately from the label and id.
                binding.setContact(contact);
                ImageLoader.loadAvatar(binding.avatarImage, contact.label, contact.id);

                // Here a checked contact means one that was invited.
                if (contact.checked) {
                    binding.statusText.setText(R.string.label_contact_invited);
                    binding.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_gray));
                } else {
                    binding.statusText.setText(R.string.label_contact_not_invited);
                    binding.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_700));
                }
            }
        }
    }
}
