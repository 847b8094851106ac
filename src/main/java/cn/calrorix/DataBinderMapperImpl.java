/*
 * Turns a layout key and an inflated view into the matching ViewDataBinding object for 43 layouts,
 * and turns a root view's tag string back into that layout key. A caller's layoutId is first
 * mapped through INTERNAL_LAYOUT_ID_LOOKUP to a small local number from 1 to 43, which picks a
 * switch case; the view's tag must then equal the expected "layout/<name>_0" string before the
 * binding is built. InnerLayoutIdLookup holds the reverse table from tag string to layout key for
 * getLayoutId, and InnerBrLookup supplies the single name returned by convertBrIdToString.
 * collectDependencies hands back the other mappers whose layouts this class does not cover.
 */
package cn.calrorix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.calrorix.databinding.AcAboutBindingImpl;
import cn.calrorix.databinding.AcAccountSecurityBindingImpl;
import cn.calrorix.databinding.AcExchangeBindingImpl;
import cn.calrorix.databinding.AcInputCodeBindingImpl;
import cn.calrorix.databinding.AcMyEarningsBindingImpl;
import cn.calrorix.databinding.AcPassVerifyBindingImpl;
import cn.calrorix.databinding.AcReportBindingImpl;
import cn.calrorix.databinding.AcReportSearchBindingImpl;
import cn.calrorix.databinding.AcRoutingBindingImpl;
import cn.calrorix.databinding.AcSecondPasswordBindingImpl;
import cn.calrorix.databinding.AcTransferBindingImpl;
import cn.calrorix.databinding.AcTransferRecordBindingImpl;
import cn.calrorix.databinding.AcWalletBindingImpl;
import cn.calrorix.databinding.ActivityInvitationCodeBindingImpl;
import cn.calrorix.databinding.DiaPolicyBindingImpl;
import cn.calrorix.databinding.DialogTransferBindingImpl;
import cn.calrorix.databinding.FrDynamicBindingImpl;
import cn.calrorix.databinding.FrIndexBindingImpl;
import cn.calrorix.databinding.FrMeBindingImpl;
import cn.calrorix.databinding.FrMessageBindingImpl;
import cn.calrorix.databinding.FrMessagePageBindingImpl;
import cn.calrorix.databinding.FrPartyBindingImpl;
import cn.calrorix.databinding.FrPubBindingImpl;
import cn.calrorix.databinding.FrRecreationBindingImpl;
import cn.calrorix.databinding.FrVoiceBindingImpl;
import cn.calrorix.databinding.IndexFlashBindingImpl;
import cn.calrorix.databinding.IndexNavigationBarBindingImpl;
import cn.calrorix.databinding.IndexNavigationRoomBarBindingImpl;
import cn.calrorix.databinding.IndexTopLineBindingImpl;
import cn.calrorix.databinding.ItReportPhotoBindingImpl;
import cn.calrorix.databinding.ItReportReasonBindingImpl;
import cn.calrorix.databinding.ItRoomBindingImpl;
import cn.calrorix.databinding.ItRoomGridBindingImpl;
import cn.calrorix.databinding.ItRoomVoiceBindingImpl;
import cn.calrorix.databinding.ItTransferRecordBindingImpl;
import cn.calrorix.databinding.ItVoiceBindingImpl;
import cn.calrorix.databinding.ItemHomeRecommendRoomBindingImpl;
import cn.calrorix.databinding.ItemImgBindingImpl;
import cn.calrorix.databinding.ItemTransferUserBindingImpl;
import cn.calrorix.databinding.LayoutSexBindingImpl;
import cn.calrorix.databinding.RoomDialogTopMsgBindingImpl;
import cn.calrorix.databinding.RoomDialogTopMsgRuleBindingImpl;
import cn.calrorix.databinding.RoomGrabHeadViewBindingImpl;

import com.aidu.chat.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup table here is filled in a static initializer, so the tables are complete before any
 * method runs; the instance itself holds no fields. A layout this class does not list makes both
 * getDataBinder methods return null and makes getLayoutId return 0, so an unknown layout is
 * signalled by a value, not an exception, while a known layout with a wrong tag throws.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local numbers run 1 to 43 with no gaps or repeats, and none is 0. That matters because
   * INTERNAL_LAYOUT_ID_LOOKUP.get returns 0 for an absent key, and getDataBinder treats 0 as "not
   * one of ours"; a constant set to 0 would make its layout unreachable.
   */
  private static final int LAYOUT_ACABOUT = 1;

  private static final int LAYOUT_ACACCOUNTSECURITY = 2;

  private static final int LAYOUT_ACEXCHANGE = 3;

  private static final int LAYOUT_ACINPUTCODE = 4;

  private static final int LAYOUT_ACMYEARNINGS = 5;

  private static final int LAYOUT_ACPASSVERIFY = 6;

  private static final int LAYOUT_ACREPORT = 7;

  private static final int LAYOUT_ACREPORTSEARCH = 8;

  private static final int LAYOUT_ACROUTING = 9;

  private static final int LAYOUT_ACSECONDPASSWORD = 10;

  private static final int LAYOUT_ACTRANSFER = 11;

  private static final int LAYOUT_ACTRANSFERRECORD = 12;

  private static final int LAYOUT_ACWALLET = 13;

  /**
   * This name starts with "activity" rather than the "ac_" prefix of the numbers above it, yet it
   * sits at 14 in the same sequence; the order of these numbers only has to match the switch
   * cases, not any naming pattern.
   */
  private static final int LAYOUT_ACTIVITYINVITATIONCODE = 14;

  private static final int LAYOUT_DIAPOLICY = 15;

  private static final int LAYOUT_DIALOGTRANSFER = 16;

  private static final int LAYOUT_FRDYNAMIC = 17;

  private static final int LAYOUT_FRINDEX = 18;

  private static final int LAYOUT_FRME = 19;

  private static final int LAYOUT_FRMESSAGE = 20;

  private static final int LAYOUT_FRMESSAGEPAGE = 21;

  private static final int LAYOUT_FRPARTY = 22;

  private static final int LAYOUT_FRPUB = 23;

  private static final int LAYOUT_FRRECREATION = 24;

  private static final int LAYOUT_FRVOICE = 25;

  /**
   * Numbers 26 to 29 are the four layouts whose bindings are built from a View array. They are the
   * only cases the View[] overload of getDataBinder handles, so any layout added to that overload
   * needs its number here too.
   */
  private static final int LAYOUT_INDEXFLASH = 26;

  private static final int LAYOUT_INDEXNAVIGATIONBAR = 27;

  private static final int LAYOUT_INDEXNAVIGATIONROOMBAR = 28;

  private static final int LAYOUT_INDEXTOPLINE = 29;

  private static final int LAYOUT_ITREPORTPHOTO = 30;

  private static final int LAYOUT_ITREPORTREASON = 31;

  private static final int LAYOUT_ITROOM = 32;

  private static final int LAYOUT_ITROOMGRID = 33;

  private static final int LAYOUT_ITROOMVOICE = 34;

  private static final int LAYOUT_ITTRANSFERRECORD = 35;

  private static final int LAYOUT_ITVOICE = 36;

  private static final int LAYOUT_ITEMHOMERECOMMENDROOM = 37;

  private static final int LAYOUT_ITEMIMG = 38;

  private static final int LAYOUT_ITEMTRANSFERUSER = 39;

  private static final int LAYOUT_LAYOUTSEX = 40;

  private static final int LAYOUT_ROOMDIALOGTOPMSG = 41;

  private static final int LAYOUT_ROOMDIALOGTOPMSGRULE = 42;

  /**
   * 43 is the largest local number and equals the initial capacity given to both lookup tables
   * below. Adding a layout means a new number 44, a new put in each table, and a new case in the
   * switch.
   */
  private static final int LAYOUT_ROOMGRABHEADVIEW = 43;

  /**
   * Maps a layoutId passed by the caller to the local number used by the switch statements. The
   * initial capacity of 43 matches the number of put calls below, so filling it does not force a
   * resize.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(43);

  static {
    // Each put pairs one R.layout value with its local constant; the same 43 layouts appear, in
    // the same order, in InnerLayoutIdLookup, and the two tables must be changed together or
    // getLayoutId and getDataBinder will disagree.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_about, LAYOUT_ACABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_account_security, LAYOUT_ACACCOUNTSECURITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_exchange, LAYOUT_ACEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_input_code, LAYOUT_ACINPUTCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_my_earnings, LAYOUT_ACMYEARNINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_pass_verify, LAYOUT_ACPASSVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_report, LAYOUT_ACREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_report_search, LAYOUT_ACREPORTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_routing, LAYOUT_ACROUTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_second_password, LAYOUT_ACSECONDPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_transfer, LAYOUT_ACTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_transfer_record, LAYOUT_ACTRANSFERRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_wallet, LAYOUT_ACWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invitation_code, LAYOUT_ACTIVITYINVITATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_policy, LAYOUT_DIAPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_transfer, LAYOUT_DIALOGTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_dynamic, LAYOUT_FRDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_index, LAYOUT_FRINDEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_me, LAYOUT_FRME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_message, LAYOUT_FRMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_message_page, LAYOUT_FRMESSAGEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_party, LAYOUT_FRPARTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_pub, LAYOUT_FRPUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_recreation, LAYOUT_FRRECREATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_voice, LAYOUT_FRVOICE);
    // From here to index_top_line are the four entries whose bindings take a View array, the same
    // four listed in the View[] overload of getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.index_flash, LAYOUT_INDEXFLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.index_navigation_bar, LAYOUT_INDEXNAVIGATIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.index_navigation_room_bar, LAYOUT_INDEXNAVIGATIONROOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.index_top_line, LAYOUT_INDEXTOPLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.it_report_photo, LAYOUT_ITREPORTPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.it_report_reason, LAYOUT_ITREPORTREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.it_room, LAYOUT_ITROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.it_room_grid, LAYOUT_ITROOMGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.it_room_voice, LAYOUT_ITROOMVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.it_transfer_record, LAYOUT_ITTRANSFERRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.it_voice, LAYOUT_ITVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_recommend_room, LAYOUT_ITEMHOMERECOMMENDROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_img, LAYOUT_ITEMIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_transfer_user, LAYOUT_ITEMTRANSFERUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sex, LAYOUT_LAYOUTSEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_dialog_top_msg, LAYOUT_ROOMDIALOGTOPMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_dialog_top_msg_rule, LAYOUT_ROOMDIALOGTOPMSGRULE);
    // Last entry; after this block runs the table holds 43 pairs, one per LAYOUT_ constant above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_grab_head_view, LAYOUT_ROOMGRABHEADVIEW);
  }

  /**
   * Builds a new list on every call, holding six other mapper instances: the androidx base
   * adapters mapper, four mappers under cn.calrorix.hh and one under com.chad.library. Layouts
   * defined in those modules are resolved by them, which is why this class returns null or 0 for
   * keys it does not know instead of throwing.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six add calls below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.calrorix.hh.base.DataBinderMapperImpl());
    result.add(new cn.calrorix.hh.me.DataBinderMapperImpl());
    result.add(new cn.calrorix.hh.news.DataBinderMapperImpl());
    result.add(new cn.calrorix.hh.room.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks up the local number for layoutId, checks the view's tag against the one string that
   * layout expects, and returns a new binding wrapping the view. Example: if layoutId is the
   * R.layout value for ac_about, the lookup gives 1, the case LAYOUT_ACABOUT runs, and a tag of
   * "layout/ac_about_0" yields a new AcAboutBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is missing, so an unknown layoutId ends up as 0
    // here without any exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive number means the layout belongs to this mapper; anything else falls through
    // to the final return of null so another mapper can be asked.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be ours, so views from other modules'
      // layouts are never required to carry a tag here.
      final Object tag = view.getTag();
      // A known layout with an untagged view is treated as a hard failure rather than a null
      // return, because null would be read as "not my layout".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so no case falls through into the next one
      // and none reaches the trailing return of null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACABOUT: {
          // The string sits on the left of equals so a non-String tag simply fails the comparison;
          // the null case was already rejected above.
          if ("layout/ac_about_0".equals(tag)) {
            return new AcAboutBindingImpl(component, view);
          }
          // Reached when the layout is known but the tag names a different layout or variant, for
          // example a view tagged "layout/fr_me_0" passed with the ac_about key; the message
          // includes the tag actually received.
          throw new IllegalArgumentException("The tag for ac_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACACCOUNTSECURITY: {
          if ("layout/ac_account_security_0".equals(tag)) {
            return new AcAccountSecurityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_account_security is invalid. Received: " + tag);
        }
        case  LAYOUT_ACEXCHANGE: {
          if ("layout/ac_exchange_0".equals(tag)) {
            return new AcExchangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_exchange is invalid. Received: " + tag);
        }
        case  LAYOUT_ACINPUTCODE: {
          if ("layout/ac_input_code_0".equals(tag)) {
            return new AcInputCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_input_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACMYEARNINGS: {
          if ("layout/ac_my_earnings_0".equals(tag)) {
            return new AcMyEarningsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_my_earnings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACPASSVERIFY: {
          if ("layout/ac_pass_verify_0".equals(tag)) {
            return new AcPassVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_pass_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_ACREPORT: {
          if ("layout/ac_report_0".equals(tag)) {
            return new AcReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACREPORTSEARCH: {
          if ("layout/ac_report_search_0".equals(tag)) {
            return new AcReportSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_report_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACROUTING: {
          if ("layout/ac_routing_0".equals(tag)) {
            return new AcRoutingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_routing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACSECONDPASSWORD: {
          if ("layout/ac_second_password_0".equals(tag)) {
            return new AcSecondPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_second_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTRANSFER: {
          if ("layout/ac_transfer_0".equals(tag)) {
            return new AcTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTRANSFERRECORD: {
          if ("layout/ac_transfer_record_0".equals(tag)) {
            return new AcTransferRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_transfer_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACWALLET: {
          if ("layout/ac_wallet_0".equals(tag)) {
            return new AcWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_wallet is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINVITATIONCODE: {
          if ("layout/activity_invitation_code_0".equals(tag)) {
            return new ActivityInvitationCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invitation_code is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAPOLICY: {
          if ("layout/dia_policy_0".equals(tag)) {
            return new DiaPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTRANSFER: {
          if ("layout/dialog_transfer_0".equals(tag)) {
            return new DialogTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRDYNAMIC: {
          if ("layout/fr_dynamic_0".equals(tag)) {
            return new FrDynamicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_dynamic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRINDEX: {
          if ("layout/fr_index_0".equals(tag)) {
            return new FrIndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_index is invalid. Received: " + tag);
        }
        case  LAYOUT_FRME: {
          if ("layout/fr_me_0".equals(tag)) {
            return new FrMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRMESSAGE: {
          if ("layout/fr_message_0".equals(tag)) {
            return new FrMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRMESSAGEPAGE: {
          if ("layout/fr_message_page_0".equals(tag)) {
            return new FrMessagePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_message_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRPARTY: {
          if ("layout/fr_party_0".equals(tag)) {
            return new FrPartyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_party is invalid. Received: " + tag);
        }
        case  LAYOUT_FRPUB: {
          if ("layout/fr_pub_0".equals(tag)) {
            return new FrPubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_pub is invalid. Received: " + tag);
        }
        case  LAYOUT_FRRECREATION: {
          if ("layout/fr_recreation_0".equals(tag)) {
            return new FrRecreationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_recreation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRVOICE: {
          if ("layout/fr_voice_0".equals(tag)) {
            return new FrVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_voice is invalid. Received: " + tag);
        }
        // The binding for index_flash is built from a View array, so the single view is wrapped in
        // a one-element array here, giving the same result as calling the View[] overload with
        // that one view.
        case  LAYOUT_INDEXFLASH: {
          if ("layout/index_flash_0".equals(tag)) {
            return new IndexFlashBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for index_flash is invalid. Received: " + tag);
        }
        // Same single-view wrapping as index_flash; these four layouts share one constructor
        // shape.
        case  LAYOUT_INDEXNAVIGATIONBAR: {
          if ("layout/index_navigation_bar_0".equals(tag)) {
            return new IndexNavigationBarBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for index_navigation_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_INDEXNAVIGATIONROOMBAR: {
          if ("layout/index_navigation_room_bar_0".equals(tag)) {
            return new IndexNavigationRoomBarBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for index_navigation_room_bar is invalid. Received: " + tag);
        }
        // Last of the four array-based layouts; every case after this one passes the view
        // directly.
        case  LAYOUT_INDEXTOPLINE: {
          if ("layout/index_top_line_0".equals(tag)) {
            return new IndexTopLineBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for index_top_line is invalid. Received: " + tag);
        }
        // From here on the bindings take the single view again, matching the cases before
        // index_flash.
        case  LAYOUT_ITREPORTPHOTO: {
          if ("layout/it_report_photo_0".equals(tag)) {
            return new ItReportPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for it_report_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ITREPORTREASON: {
          if ("layout/it_report_reason_0".equals(tag)) {
            return new ItReportReasonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for it_report_reason is invalid. Received: " + tag);
        }
        case  LAYOUT_ITROOM: {
          if ("layout/it_room_0".equals(tag)) {
            return new ItRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for it_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ITROOMGRID: {
          if ("layout/it_room_grid_0".equals(tag)) {
            return new ItRoomGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for it_room_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_ITROOMVOICE: {
          if ("layout/it_room_voice_0".equals(tag)) {
            return new ItRoomVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for it_room_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITTRANSFERRECORD: {
          if ("layout/it_transfer_record_0".equals(tag)) {
            return new ItTransferRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for it_transfer_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITVOICE: {
          if ("layout/it_voice_0".equals(tag)) {
            return new ItVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for it_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMERECOMMENDROOM: {
          if ("layout/item_home_recommend_room_0".equals(tag)) {
            return new ItemHomeRecommendRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_recommend_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMG: {
          if ("layout/item_img_0".equals(tag)) {
            return new ItemImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRANSFERUSER: {
          if ("layout/item_transfer_user_0".equals(tag)) {
            return new ItemTransferUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_transfer_user is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEX: {
          if ("layout/layout_sex_0".equals(tag)) {
            return new LayoutSexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sex is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMDIALOGTOPMSG: {
          if ("layout/room_dialog_top_msg_0".equals(tag)) {
            return new RoomDialogTopMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_dialog_top_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMDIALOGTOPMSGRULE: {
          if ("layout/room_dialog_top_msg_rule_0".equals(tag)) {
            return new RoomDialogTopMsgRuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_dialog_top_msg_rule is invalid. Received: " + tag);
        }
        // Last case, matching local number 43.
        case  LAYOUT_ROOMGRABHEADVIEW: {
          if ("layout/room_grab_head_view_0".equals(tag)) {
            return new RoomGrabHeadViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_grab_head_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP; a known layout always
    // returns or throws inside the switch.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a tag string into the layout key it belongs
   * to. Both a null tag and a tag not in the table give 0, which callers can treat as "no layout
   * here".
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key, so the null test below is what turns an unknown
    // tag into 0. Example: "layout/it_voice_0" gives the R.layout value for it_voice, while
    // "layout/it_voice_1" gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing tmpVal without the null test would throw a NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Handles layouts whose binding is built from several root views. Only the four layouts numbered
   * 26 to 29 have cases here; any other known layout, such as ac_about, skips the switch and
   * returns null just like an unknown one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first because views[0] is read below; a null or empty array returns null instead of
    // throwing.
    if (views == null || views.length == 0) {
      return null;
    }
    // Same 0-for-missing lookup as the single-view method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are passed to the
      // binding without looking at their tags.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view method, a known layout whose first view has no tag throws instead
        // of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each of the four cases returns a new binding given the whole array, or throws if the tag
      // does not match.
      switch(localizedLayoutId) {
        case  LAYOUT_INDEXFLASH: {
          if ("layout/index_flash_0".equals(tag)) {
            return new IndexFlashBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for index_flash is invalid. Received: " + tag);
        }
        case  LAYOUT_INDEXNAVIGATIONBAR: {
          if ("layout/index_navigation_bar_0".equals(tag)) {
            return new IndexNavigationBarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for index_navigation_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_INDEXNAVIGATIONROOMBAR: {
          if ("layout/index_navigation_room_bar_0".equals(tag)) {
            return new IndexNavigationRoomBarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for index_navigation_room_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_INDEXTOPLINE: {
          if ("layout/index_top_line_0".equals(tag)) {
            return new IndexTopLineBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for index_top_line is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layouts and also for known layouts that have no case in the switch
    // above.
    return null;
  }

  /**
   * SparseArray.get returns null for a missing key, so only id 0 gives a name ("_all") and every
   * other id returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * One-entry table from binding variable id to its name, read only by convertBrIdToString; the
   * capacity of 1 matches its single put.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry, so no other variable id has a name in this mapper.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag string to layout key, the reverse direction of the tag checks in getDataBinder. Each key
   * here must be exactly the string the matching switch case compares against, otherwise
   * getLayoutId and getDataBinder would disagree about the same view.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Initial capacity 43 for 43 put calls below.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(43);

    static {
      // Every key has the form "layout/<layout name>_0", the same form the switch cases test for.
      sKeys.put("layout/ac_about_0", R.layout.ac_about);
      sKeys.put("layout/ac_account_security_0", R.layout.ac_account_security);
      sKeys.put("layout/ac_exchange_0", R.layout.ac_exchange);
      sKeys.put("layout/ac_input_code_0", R.layout.ac_input_code);
      sKeys.put("layout/ac_my_earnings_0", R.layout.ac_my_earnings);
      sKeys.put("layout/ac_pass_verify_0", R.layout.ac_pass_verify);
      sKeys.put("layout/ac_report_0", R.layout.ac_report);
      sKeys.put("layout/ac_report_search_0", R.layout.ac_report_search);
      sKeys.put("layout/ac_routing_0", R.layout.ac_routing);
      sKeys.put("layout/ac_second_password_0", R.layout.ac_second_password);
      sKeys.put("layout/ac_transfer_0", R.layout.ac_transfer);
      sKeys.put("layout/ac_transfer_record_0", R.layout.ac_transfer_record);
      sKeys.put("layout/ac_wallet_0", R.layout.ac_wallet);
      sKeys.put("layout/activity_invitation_code_0", R.layout.activity_invitation_code);
      sKeys.put("layout/dia_policy_0", R.layout.dia_policy);
      sKeys.put("layout/dialog_transfer_0", R.layout.dialog_transfer);
      sKeys.put("layout/fr_dynamic_0", R.layout.fr_dynamic);
      sKeys.put("layout/fr_index_0", R.layout.fr_index);
      sKeys.put("layout/fr_me_0", R.layout.fr_me);
      sKeys.put("layout/fr_message_0", R.layout.fr_message);
      sKeys.put("layout/fr_message_page_0", R.layout.fr_message_page);
      sKeys.put("layout/fr_party_0", R.layout.fr_party);
      sKeys.put("layout/fr_pub_0", R.layout.fr_pub);
      sKeys.put("layout/fr_recreation_0", R.layout.fr_recreation);
      sKeys.put("layout/fr_voice_0", R.layout.fr_voice);
      // The four tags from here to index_top_line belong to the layouts that also have cases in
      // the View[] overload; the table itself treats them like any other entry.
      sKeys.put("layout/index_flash_0", R.layout.index_flash);
      sKeys.put("layout/index_navigation_bar_0", R.layout.index_navigation_bar);
      sKeys.put("layout/index_navigation_room_bar_0", R.layout.index_navigation_room_bar);
      sKeys.put("layout/index_top_line_0", R.layout.index_top_line);
      sKeys.put("layout/it_report_photo_0", R.layout.it_report_photo);
      sKeys.put("layout/it_report_reason_0", R.layout.it_report_reason);
      sKeys.put("layout/it_room_0", R.layout.it_room);
      sKeys.put("layout/it_room_grid_0", R.layout.it_room_grid);
      sKeys.put("layout/it_room_voice_0", R.layout.it_room_voice);
      sKeys.put("layout/it_transfer_record_0", R.layout.it_transfer_record);
      sKeys.put("layout/it_voice_0", R.layout.it_voice);
      sKeys.put("layout/item_home_recommend_room_0", R.layout.item_home_recommend_room);
      sKeys.put("layout/item_img_0", R.layout.item_img);
      sKeys.put("layout/item_transfer_user_0", R.layout.item_transfer_user);
      sKeys.put("layout/layout_sex_0", R.layout.layout_sex);
      sKeys.put("layout/room_dialog_top_msg_0", R.layout.room_dialog_top_msg);
      sKeys.put("layout/room_dialog_top_msg_rule_0", R.layout.room_dialog_top_msg_rule);
      // Last of the 43 entries, mirroring the last put into INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/room_grab_head_view_0", R.layout.room_grab_head_view);
    }
  }
}
