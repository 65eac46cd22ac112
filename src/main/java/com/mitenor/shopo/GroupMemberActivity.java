/*
 * Shows the members of one group chat room and lets the user add contacts to it. onCreate sets up
 * the views and the add-member dialog, then reads roomId from the intent. When roomId is present,
 * getGroupDataAndInit parses the stored group JSON into list beans and member ids and binds them
 * to the list. Add, tick contacts, then Done builds a comma-separated member id list that
 * updateGroupNetwork sends to the server; on success the returned members are stored and the
 * screen is rebuilt from that copy. asyncFinished sends the same kind of list, leaving out the
 * given user and the login user.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.morechat.view.OverlayView;
import com.morechat.view.SideBarView;
import com.quaberel.morechat.adapters.GroupChatContactListAdapter;
import com.quaberel.morechat.adapters.GroupMemberAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.ContactDataSource;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatContactListUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.UpdateGroupMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberActivity extends Activity implements View.OnClickListener, InterfaceAsyncResponse{
    Activity activityRef;
    Bundle bundle;
    String roomId;
    RelativeLayout groupMemberHeaderBackParrent, moreChatAboutHeaderDoneParrent, moreChatAboutHeaderBackParrent, groupMemberAddParrent;
    TextView groupMemberHeaderBackText, groupMemberHeaderText, moreChatAboutHeaderDoneText, moreChatAboutHeaderBackText, moreChatAboutHeaderText;
    Typeface typefaceBold, typefaceRegular;
    ListView groupMemberList;
    // Using Group List Adapter
    GroupMemberAdapter groupMemberAdapter;
    /**
     * Beans for the members shown in the list; groupChatDataParser clears and refills it each time
     * group data is loaded.
     */
    ArrayList<MoreChatFriendsListItemBean> groupChatListItemArrayList;
    /**
     * Contacts ticked in the add-member dialog; emptied each time the dialog is reopened and read
     * by addNewMember when Done is pressed.
     */
    ArrayList<MoreChatFriendsListItemBean> chatGroupSelectedListItems;
    Intent groupIntent;
    /**
     * Scratch values that groupChatDataParser and parsemoreChatUsers overwrite on each loop pass;
     * they carry no meaning between calls.
     */
    String groupData, groupProfileNumber, groupProfileUserId, groupProfileUserName, groupProfilePic, contactsUserIdUser, contactsNameUser,
            contactsCountryUser, contactsMobileNoUser, contactsStatusUser, contactsProfilePicUser, block, isBlocked;
    MoreChatFriendsListItemBean groupChatListItemBean;
    Dialog appFrndsDialog;
    ListView groupChatInitiateFriendsList;
    ArrayList<MoreChatFriendsListItemBean> chatContactListItemArrayList;
    GroupChatContactListAdapter moreChatContactListAdapter;
    ContactDataSource contactDataSource;
    MoreChatContactsListDataSource moreChatContactsListDataSource;
    SideBarView letterSideBarView;
    /**
     * User ids of the parsed members, rebuilt with the list; they are passed to getAllContacts and
     * start the id list in addNewMember.
     */
    ArrayList<String> groupMemberIds;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        getActionBar().hide();
        activityRef = this;
        // The order matters: initialization sets the typefaces and builds the dialog, and it finds
        // groupMemberList, which initializeGroupMember later needs in order to attach its adapter.
        moreChatInitialization();
        moreChatFunctionalities();
    }

    private void moreChatInitialization(){
        typefaceBold = TypeFaceUtil.createTypefaceBold(GroupMemberActivity.this);
        typefaceRegular = TypeFaceUtil.createTypefaceRegular(GroupMemberActivity.this);
        groupMemberHeaderBackParrent = (RelativeLayout) findViewById(R.id.groupMemberHeaderBackParrentId);
        groupMemberAddParrent = (RelativeLayout) findViewById(R.id.groupMemberAddParrentId);
        groupMemberHeaderBackText = (TextView) findViewById(R.id.groupMemberHeaderBackTextId);
        groupMemberHeaderText = (TextView) findViewById(R.id.groupMemberHeaderTextId);
        groupMemberList = (ListView) findViewById(R.id.groupMemberListId);

        groupMemberHeaderBackText.setTypeface(typefaceBold);
        groupMemberHeaderText.setTypeface(typefaceBold);

        groupMemberHeaderBackParrent.setOnClickListener(this);
        groupMemberAddParrent.setOnClickListener(this);

        // Runs after the typefaces are set, because the dialog header texts use typefaceBold.
        addMemberInitiate();
    }

    private void moreChatFunctionalities() {
        groupChatListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();
        groupMemberIds = new ArrayList<String>();

        groupIntent = getIntent();
        Bundle bundle = groupIntent.getExtras();
        if(bundle != null){
            roomId = bundle.getString("roomId");
        }
        // Without a roomId extra no group data is loaded, so the list stays without an adapter and
        // groupMemberIds stays empty.
        if(roomId != null){
            getGroupDataAndInit();
        }

    }

    public void getGroupDataAndInit() {
        // The stored value is expected to be a JSON array of arrays, as groupChatDataParser reads
        // it.
        groupData = MoreChatCommonUtil.retriveGroupUserData(roomId);
        groupChatDataParser(groupData);
        initializeGroupMember(); // Initializing Group
    }

    public void initializeGroupMember() {
        // A new adapter is made on every reload, with this activity passed in as its
        // InterfaceAsyncResponse callback.
        groupMemberAdapter = new GroupMemberAdapter(activityRef, groupChatListItemArrayList, GroupMemberActivity.this);
        groupMemberList.setAdapter(groupMemberAdapter);
    }

    @Override
    public void asyncFinished(String userId) {
        // Builds the member id list without userId and the login user. Example: members A, B and
        // C, login user A, userId B gives "C". If no id is left, no request is sent.
        String frndsUserIds = null;
        for (MoreChatFriendsListItemBean eachMember : groupChatListItemArrayList) {
            String memberUserId = eachMember.getFriendsUserId();
            if(!memberUserId.equals(userId) && !memberUserId.equals(MoreChatGlobalStates.loginUserId)) {
                if (frndsUserIds == null) {
                    frndsUserIds = memberUserId;
                } else {
                    frndsUserIds = frndsUserIds + "," + memberUserId;
                }
            }
        }
        if(frndsUserIds != null){
            updateGroupNetwork(frndsUserIds);
        }
    }

    public void updateGroupNetwork(String frndsUserIds){
        // UpdateGroupMember runs asynchronously, and the callback gets the raw server response, or
        // null, which is ignored.
        new UpdateGroupMember(activityRef, frndsUserIds, roomId, new InterfaceAsyncResponse() {
            @Override
            public void asyncFinished(String response) {
                if (response != null) {
                    try {
                        JSONObject parrentObject = new JSONObject(response);
                        // A response without a "status" key is dropped without a message.
                        if (parrentObject.has("status")) {
                            String status = parrentObject.getString("status");
                            String message = parrentObject.getString("message");
                            if (status.equals("success")) {
                                JSONObject dataObject = parrentObject.getJSONObject("Result").getJSONObject("Data");
                                dataObject.getString("userid");
                                JSONArray userStatusArray = dataObject.getJSONArray("groupusers");
                                String groupUsers = userStatusArray.toString();
                                // The server's "groupusers" array replaces the stored group data
                                // for this room. Re-reading it through getGroupDataAndInit
                                // rebuilds the list and groupMemberIds from the stored copy.
                                MoreChatCommonUtil.storeGroupUserData(roomId, groupUsers); // Storing Group User
                                getGroupDataAndInit();
                            } else {
                                Toast.makeText(activityRef, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        // Both the activity header and the dialog header views register this listener, so a single
        // switch serves both screens.
        switch (v.getId()){
            case R.id.groupMemberHeaderBackParrentId:
                finish();
                break;
            case R.id.groupMemberAddParrentId:
                // The contact list is rebuilt before every show, so earlier ticks are cleared.
                initializeAppUsersList();
                appFrndsDialog.show();
                break;
            case R.id.moreChatAboutHeaderBackParrentId :
                appFrndsDialog.dismiss();
                break;
            case R.id.moreChatAboutHeaderDoneParrentId :
                // The update request is only started here and finishes after the dialog has
                // closed. The list refreshes when the callback stores the new data.
                addNewMember();
                appFrndsDialog.dismiss();
        }
    }

    /**
     * Saved contacts are read into a map keyed by mobile number, so that a member's phone number
     * can be shown under the user's own name for that contact.
     */
    private void groupChatDataParser(String groupData){
        groupMemberIds.clear();
        groupChatListItemArrayList.clear();
        MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(GroupMemberActivity.this);
        moreChatContactsListDataSource.open();
        LinkedHashMap<String, MoreChatFriendsListItemBean> friendsList = moreChatContactsListDataSource.getAppContactsList();
        moreChatContactsListDataSource.close();
        try {
            JSONArray groupDataArray = new JSONArray(groupData);
            // Each outer element is an inner array, and at most one member bean is made per inner
            // array.
            for (int i=0; i < groupDataArray.length(); i++) {
                groupProfilePic = null;
                JSONArray groupEachDataArray = groupDataArray.getJSONArray(i);
                for (int j=0; j < groupEachDataArray.length(); j++) {
                    groupProfileUserName = null;
                    groupProfileNumber = null;
                    JSONObject groupEachDataObject = groupEachDataArray.getJSONObject(j);
                    // Profile pictures of all objects in the inner array are joined with commas.
                    // userid and name are overwritten on each pass, so the bean takes them from
                    // the last object. Example: two objects with pictures p1 and p2 give "p1,p2".
                    if(groupProfilePic == null){
                        groupProfilePic = groupEachDataObject.getString("profile_pic");
                    } else {
                        groupProfilePic = groupProfilePic + "," + groupEachDataObject.getString("profile_pic");
                    }
                    groupProfileUserId = groupEachDataObject.getString("userid");
                    groupProfileUserName = groupEachDataObject.getString("name");
                    if(groupEachDataObject.has("mobile")) {
                        groupProfileNumber = groupEachDataObject.getString("mobile");
                    }
                    // Name rules: a number found in contacts gives the contact's saved name. No
                    // number keeps the server name, which may be empty. A number not in contacts
                    // is shown as the number itself.
                    if(groupProfileNumber == null || friendsList.containsKey(groupProfileNumber)){
                        if(friendsList.containsKey(groupProfileNumber)) {
                            groupProfileUserName = friendsList.get(groupProfileNumber).getFriendName();
                        } else {
                            if (groupEachDataObject.getString("name").length() > 0) {
                                groupProfileUserName = groupEachDataObject.getString("name");
                            } else {
                                if (groupProfileNumber != null) {
                                    groupProfileUserName = groupProfileNumber;
                                }
                            }
                        }
                    } else {
                        if (groupProfileNumber != null) {
                            groupProfileUserName = groupProfileNumber;
                        }
                    }
                }
                // groupProfilePic is still null only when the inner array was empty, and no bean
                // is made in that case.
                if(groupProfilePic != null) {
                    groupMemberIds.add(groupProfileUserId);
                    // A single URL "p1" becomes "p1," and still splits to ["p1"]. An empty picture
                    // becomes ",", which splits to an empty array, because String.split drops
                    // trailing empty strings.
                    if (!groupProfilePic.contains(",")) {
                        groupProfilePic = groupProfilePic + ",";
                    }
                    String[] str = groupProfilePic.split(",");
                    groupChatListItemBean = new MoreChatFriendsListItemBean();
                    groupChatListItemBean.setFriendsPicIconUrl(str);
                    if (groupProfileUserName != null) {
                        groupChatListItemBean.setFriendName(groupProfileUserName);
                    } else {
                        groupChatListItemBean.setFriendName("");
                    }
                    groupChatListItemBean.setFriendsUserId(groupProfileUserId);
                    groupChatListItemArrayList.add(groupChatListItemBean);
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the add-member dialog once. onClick relies on appFrndsDialog and both contact lists
     * existing before the add button can be used.
     */
    public void addMemberInitiate(){
        contactDataSource = new ContactDataSource(activityRef);
        moreChatContactsListDataSource = new MoreChatContactsListDataSource(activityRef);
        chatContactListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();
        chatGroupSelectedListItems = new ArrayList<MoreChatFriendsListItemBean>();
        // The full-screen no-title theme with a transparent window background lets the dialog
        // layout draw its own header like a separate screen.
        appFrndsDialog = new Dialog(activityRef, android.R.style.Theme_Black_NoTitleBar);
        appFrndsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appFrndsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        appFrndsDialog.setContentView(R.layout.group_chat_initiate_frnds_list);
        // Cancelable, so the back key closes the dialog like the header back button does.
        appFrndsDialog.setCancelable(true);

        moreChatAboutHeaderBackParrent = (RelativeLayout) appFrndsDialog.findViewById(R.id.moreChatAboutHeaderBackParrentId);
        moreChatAboutHeaderDoneParrent = (RelativeLayout) appFrndsDialog.findViewById(R.id.moreChatAboutHeaderDoneParrentId);
        // Done and Back in the dialog go to the activity's onClick, which dismisses the dialog.
        moreChatAboutHeaderDoneParrent.setOnClickListener(this);
        moreChatAboutHeaderBackParrent.setOnClickListener(this);

        moreChatAboutHeaderBackText = (TextView) appFrndsDialog.findViewById(R.id.moreChatAboutHeaderBackTextId);
        moreChatAboutHeaderText = (TextView) appFrndsDialog.findViewById(R.id.moreChatAboutHeaderTextId);
        moreChatAboutHeaderDoneText = (TextView) appFrndsDialog.findViewById(R.id.moreChatAboutHeaderDoneTextId);

        moreChatAboutHeaderDoneText.setTypeface(typefaceBold);
        moreChatAboutHeaderBackText.setTypeface(typefaceBold);
        moreChatAboutHeaderText.setTypeface(typefaceBold);

        moreChatAboutHeaderText.setText(getResources().getString(R.string.group_chat_initiate_header));

        groupChatInitiateFriendsList = (ListView) appFrndsDialog.findViewById(R.id.groupChatInitiateFriendsListId);
    }

    private void initializeAppUsersList() {
        // Both lists are cleared first, so no selection carries over from an earlier opening of
        // the dialog.
        chatContactListItemArrayList.clear();
        chatGroupSelectedListItems.clear();
        moreChatContactsListDataSource.open();
        // The field is replaced by a new list here. The click listener below reads the field at
        // click time, so it always indexes the list that is currently shown.
        chatContactListItemArrayList = (ArrayList<MoreChatFriendsListItemBean>) moreChatContactsListDataSource.getAllContacts(groupMemberIds);
        moreChatContactsListDataSource.close();
        int size = chatContactListItemArrayList.size();
        if (size > 0) {
            initializeChatUsersList();
        } else {
            initializeChatUsersList();
        }
        /*
         * To Find Group Item Click Listener Event
         */
        groupChatInitiateFriendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position matches this list because initializeChatUsersList sorts the same list
                // in place before giving it to the adapter.
                MoreChatFriendsListItemBean chatFriendsListItemTemp = chatContactListItemArrayList.get(position);
                String userIdTemp = chatFriendsListItemTemp.getFriendsUserId();
                ImageView morechatContactProfileTick = (ImageView) v.findViewById(R.id.morechatContactProfileTickId);
                // The row's tick icon doubles as the selection state: a visible tick means the
                // contact is in chatGroupSelectedListItems.
                if (morechatContactProfileTick.isShown()) {
                    morechatContactProfileTick.setVisibility(View.GONE);
                    // Removes only the first selected entry with the same user id, then stops.
                    for(int i = 0; i < chatGroupSelectedListItems.size(); i++) {
                        MoreChatFriendsListItemBean chatSelectedFriendsListItemTemp = chatGroupSelectedListItems.get(i);
                        String selectedUserIdTemp = chatSelectedFriendsListItemTemp.getFriendsUserId();
                        if(userIdTemp.equals(selectedUserIdTemp)){
                            chatGroupSelectedListItems.remove(i);
                            break;
                        }
                    }
                } else {
                    morechatContactProfileTick.setVisibility(View.VISIBLE);
                    chatGroupSelectedListItems.add(chatFriendsListItemTemp);
                }
            }
        });
    }

    /**
     * Sends the full new membership, not just the additions: current members other than the login
     * user, followed by the ticked contacts. Example: members A (login) and B plus ticked C gives
     * "B,C".
     */
    public void addNewMember(){
        String addNewUserIds = null;
        for(int i = 0; i < groupMemberIds.size(); i++) {
            String eachUserId = groupMemberIds.get(i);
            if(!eachUserId.equals(MoreChatGlobalStates.loginUserId)) {
                if (addNewUserIds == null) {
                    addNewUserIds = eachUserId;
                } else {
                    addNewUserIds = addNewUserIds + "," + eachUserId;
                }
            }
        }
        for(int j = 0; j < chatGroupSelectedListItems.size(); j++){
            String newUserId = chatGroupSelectedListItems.get(j).getFriendsUserId();
            if(!newUserId.equals(MoreChatGlobalStates.loginUserId)) {
                if(addNewUserIds == null){
                    addNewUserIds = newUserId;
                } else {
                    addNewUserIds = addNewUserIds + "," + newUserId;
                }
            }
        }
        // The id list is null only when there are no other members and nothing is ticked, and then
        // no request is made.
        if(addNewUserIds != null){
            updateGroupNetwork(addNewUserIds);
        }
    }

    private void initializeChatUsersList() {
        if (chatContactListItemArrayList != null && chatContactListItemArrayList.size() > 0) {
            // Sorting by name happens before the adapter is created, so rows and click positions
            // follow the sorted order.
            Collections.sort(chatContactListItemArrayList, MoreChatFriendsListItemBean.compareByName);
            moreChatContactListAdapter = new GroupChatContactListAdapter(GroupMemberActivity.this, chatContactListItemArrayList);
            groupChatInitiateFriendsList.setAdapter(moreChatContactListAdapter);
            groupChatInitiateFriendsList.setFastScrollEnabled(true);
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // overlay view calling
            TextView mDialogText = (TextView) OverlayView.initOverlay(inflater, windowManager);
            mDialogText.setVisibility(View.INVISIBLE);
            // side bar view calling
            letterSideBarView = (SideBarView) appFrndsDialog.findViewById(R.id.letterSideBarView);
            letterSideBarView.setGroupListView(groupChatInitiateFriendsList);
            letterSideBarView.setTextView(mDialogText);
        } else {
            // With no contacts the dialog still opens, but empty, and this toast explains why.
            Toast.makeText(GroupMemberActivity.this, "No moreChat contacts are available.", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * To Initiate the moreChat Contacts List
     */
    private void initializemoreChatUsers(boolean showDialogFlag) {
        // The phone numbers are kept in the shared static MoreChatCommonUtil.allPhoneContacts, so
        // other code can read the same set.
        MoreChatCommonUtil.allPhoneContacts = contactDataSource.getContactNoWithColon();
        if (MoreChatCommonUtil.allPhoneContacts != null) {
            // The lookup runs asynchronously, and its raw result is passed to parsemoreChatUsers.
            new MoreChatContactListUtil(activityRef, MoreChatCommonUtil.allPhoneContacts,
                    showDialogFlag, new InterfaceAsyncResponse() {
                @Override
                public void asyncFinished(String moreChatUserResult) {
                    parsemoreChatUsers(moreChatUserResult);
                }
            }).execute();
        }
    }

    /*
     * To Parse the MoreChat Contacts
     */
    private void parsemoreChatUsers(String moreChatUserResult) {
        try {
            JSONObject parrentObject = new JSONObject(moreChatUserResult);
            // "Result" is read before the status check, so a response without it throws and ends
            // up in the catch below.
            JSONObject resultObject = parrentObject.getJSONObject("Result");
            if (parrentObject.has("status")) {
                String status = parrentObject.getString("status");
                String message = parrentObject.getString("message");
                if (status.equals("success")) {
                    if (chatContactListItemArrayList.size() > 0) {
                        chatContactListItemArrayList.clear();
                    }
                    JSONArray resultArray = resultObject.getJSONArray("Data");
                    moreChatContactsListDataSource.open();
                    // The cached contacts table is emptied and rebuilt from the "Data" array, so
                    // the server's list fully replaces the local one.
                    moreChatContactsListDataSource.deleteContactsList();
                    for (int i = 0; i < resultArray.length(); i++) {
                        contactsUserIdUser = resultArray.getJSONObject(i).getString("userid");
                        contactsNameUser = resultArray.getJSONObject(i).getString("name");
                        contactsCountryUser = resultArray.getJSONObject(i).getString("country");
                        contactsMobileNoUser = resultArray.getJSONObject(i).getString("mobile");
                        contactsStatusUser = resultArray.getJSONObject(i).getString("status");
                        // A missing "block" or "isblocked" key is stored as "0".
                        if (resultArray.getJSONObject(i).has("block")) {
                            block = resultArray.getJSONObject(i).getString("block");
                        } else {
                            block = "0";
                        }
                        if (resultArray.getJSONObject(i).has("isblocked")) {
                            isBlocked = resultArray.getJSONObject(i).getString("isblocked");
                        } else {
                            isBlocked = "0";
                        }
                        // Pictures are joined with commas and the trailing comma is cut off.
                        // Example: two pictures p1 and p2 give "p1,p2". An empty array leaves an
                        // empty string.
                        contactsProfilePicUser = "";
                        JSONArray arr = resultArray.getJSONObject(i).getJSONArray("profile_pic");
                        if (arr.length() > 0) {
                            for (int j = 0; j < arr.length(); j++) {
                                JSONObject jObj = arr.getJSONObject(j);
                                contactsProfilePicUser = contactsProfilePicUser + jObj.getString("profile_pic") + ",";
                            }
                            contactsProfilePicUser = contactsProfilePicUser.substring(0, contactsProfilePicUser.length() - 1);
                        }
                        moreChatContactsListDataSource.createContacts(contactsUserIdUser, contactsNameUser, contactsCountryUser,
                                contactsMobileNoUser, contactsStatusUser, contactsProfilePicUser, block, isBlocked);
                    }
                    // The contact list is reloaded from the rebuilt table with the current member
                    // ids, and the dialog list is only rebound when it is not empty.
                    chatContactListItemArrayList = (ArrayList<MoreChatFriendsListItemBean>) moreChatContactsListDataSource.getAllContacts(groupMemberIds);
                    moreChatContactsListDataSource.close();
                    if (chatContactListItemArrayList.size() > 0) {
                        initializeChatUsersList();
                    }
                } else if (status.equals("failure")) {
                    Toast.makeText(activityRef, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
