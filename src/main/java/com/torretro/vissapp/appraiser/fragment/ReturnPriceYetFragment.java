/*
 * Shows a pull-to-refresh list of completed price inquiries, fetched from the server one page at a
 * time, and gives each row a collapsible bar of actions. onCreateView runs init to build the
 * adapter, then loads page 1 with getYetList, then runs getProduct and listener; every request
 * reads its filters from ReturnPriceActivity.filterData. The lists all and checked are kept the
 * same length. A row click sets flag, number, Id and propertyType, which the details, reminder,
 * log, revoke and upload actions later read. Attachments chosen through showAnnexPopwindow come
 * back to onActivityResult, which passes the picked images or the taken photo to
 * SelectFileTypeActivity with that Id.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.MakePriceLogActivity;
import com.torretro.vissapp.appraiser.AnnexListActivity;
import com.torretro.vissapp.appraiser.InquirySheetDetailsActivity;
import com.torretro.vissapp.appraiser.LogHandleActivity;
import com.torretro.vissapp.appraiser.ReturnPriceActivity;
import com.torretro.vissapp.appraiser.SelectFileTypeActivity;
import com.torretro.vissapp.appraiser.TemporaryFileActivity;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.GetProductListBean;
import com.torretro.vissapp.javabean.GetProductListBeanData;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.CheckPermission;
import com.torretro.vissapp.util.EntrustParamsUtils;
import com.torretro.vissapp.util.TakePhotoUtils;
import com.torretro.vissapp.util.Toaster;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnPriceYetFragment extends Fragment {
    private PullToRefreshListView mListView;
    private ListView lv;
    private SharedPreferences sp;
    private YetAdapter adapter;
    /**
     * Rows loaded so far. A reply for page 1 replaces the contents and a reply for any later page
     * is appended, so the order follows the pages fetched.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    /**
     * One flag per row of all, rebuilt to all false after every successful load. The row click
     * keeps at most one flag true, and getView shows the action bar only for that row.
     */
    private final List<Boolean> checked = new ArrayList<Boolean>();
    /**
     * Index into all of the last clicked row, starting at 0; the album and temporary-file actions
     * read that row's id through it.
     */
    private int flag = 0;
    private final String maxId = "0";
    /**
     * inquiryId and reportId are filled by getProduct: the id of a product entry with type 1 and
     * of one with type 2.
     */
    private long inquiryId = 0l;
    private String data;
    private long reportId = 0l;
    /**
     * number, Id and propertyType copy the last clicked row; Id is the row id turned into a
     * string.
     */
    private String number;
    private String Id;
    private long propertyType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listview, null);
        mListView = v.findViewById(R.id.listview);
        // init must run before getYetList, getProduct and listener, because it sets sp and
        // adapter, which they and their callbacks use.
        this.init();
        this.getYetList(getEntrustParams());
        this.getProduct();
        this.listener();


        return v;
    }

    /**
     * Page being requested, starting at 1. Pull-down resets it to 1, pull-up adds one, and
     * getYetList steps it back when that page fails to load.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;

    /**
     * Builds the list query for the current page from the filter kept in
     * ReturnPriceActivity.filterData; when that is null, owner, state, property types and sort are
     * all passed as null. The sort value must be a decimal string, because Long.parseLong throws
     * NumberFormatException otherwise; for example "3" becomes 3L.
     */
    private EntrustParams getEntrustParams() {
        List<Long> owner = null;
        String state = null;
        List<String> propertyType = null;
        SortModel sortModel = null;
        if (ReturnPriceActivity.filterData != null) {
            owner = ReturnPriceActivity.filterData.getSelectedOwner();
            state = ReturnPriceActivity.filterData.getState();
            propertyType = ReturnPriceActivity.filterData.getPropertyTypeList();
            sortModel = ReturnPriceActivity.filterData.getSortModel();
        }
        EntrustParamsUtils entrustParamsUtils = new EntrustParamsUtils(mPageIndex, mPageSize, new String[]{"16941"}, null, owner, state, propertyType, sortModel == null ? null : Long.parseLong(sortModel.getValue()));
        EntrustParams params = entrustParamsUtils.initEntrustParams();
        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop writes checked at every index of all. This works because getYetList rebuilds
        // checked to exactly the length of all after each load.
        for (int i = 0; i < all.size(); i++) {
            all.set(i, null);
            checked.set(i, null);
        }
        all.clear();
        checked.clear();
        mListView = null;
        adapter = null;
        sp = null;
        lv = null;
    }

    public void init() {
        // The preferences file "set" supplies DeviceId, userName, Token and UserId for requests
        // and for the upload check, and receives priceYet after each load.
        sp = this.getActivity().getSharedPreferences("set", Activity.MODE_PRIVATE);
        adapter = this.new YetAdapter();
        // BOTH enables pull-down and pull-up, which fire the two callbacks registered in listener.
        // The proxy for (true, false) labels the header shown when pulling down, and the proxy for
        // (false, true) labels the footer shown when pulling up.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("释放立即刷新");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载");// 加载时
        endLabels.setReleaseLabel("释放立即加载");// 上拉达到一定距离时，显示的提示
        // The adapter goes on the inner ListView returned by getRefreshableView, not on the
        // refresh wrapper.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);
    }

    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position counts the header row that the refreshable list adds on
                // top, so it is lowered by one to index all; position 1 becomes row 0.
                position--;
                flag = position;
                number = all.get(position).getNumber();
                Id = all.get(position).getId() + "";
                propertyType = all.get(position).getPropertyType();
                // Clicking the expanded row collapses every row, and clicking any other row leaves
                // only that row expanded. With rows A, B, C and B open, clicking B gives
                // false,false,false and clicking C gives false,false,true. While checked is empty,
                // nothing changes.
                if (checked.size() != 0) {
                    if (checked.get(position)) {
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                    } else {
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                        checked.set(position, true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always asks for page 1, which makes getYetList replace all instead of
                // appending.
                mPageIndex = 1;
                getYetList(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; if that fails, getYetList lowers mPageIndex
                // again so the same page is asked for next time.
                mPageIndex += 1;
                getYetList(getEntrustParams());
            }
        });
    }

    /**
     * Fetches the product list with the device id, the version and a "userName:Token"
     * authorization value, and records the two product ids. When several entries share a type, the
     * last one wins. With no network it only shows a toast.
     */
    public void getProduct() {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        new VissHttpGetRequest<>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                Log.i("===", "residential---" + response);
                JSONObject json = JSONObject.parseObject(response);
                // The code treats State 0 as success; any other value shows the server's Message
                // instead.
                if (json.getIntValue("State") == 0) {
                    GetProductListBean returnPrice = JSONObject.parseObject(response, GetProductListBean.class);
                    List<GetProductListBeanData> bean = new ArrayList<>();
                    bean.addAll(returnPrice.getData());
                    for (GetProductListBeanData data : bean) {
                        if (data.getProductType() == 1) {
                            inquiryId = data.getId();
                        } else if (data.getProductType() == 2) {
                            reportId = data.getId();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(VISSConstants.GETPRODUCTLIST, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    /**
     * Loads one page of completed inquiries and refreshes the list, the tab badge and the stored
     * highest id. Each path ends with onRefreshComplete, which stops the pull indicator.
     */
    public void getYetList(EntrustParams entrustParams) {
        // the page asked for decides below whether the reply replaces or extends the list
        final int pageIndex = entrustParams.Page.PageIndex;
        mPageIndex = pageIndex;
        if (!VissUtils.isNetworkConnected(this.getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            // An offline pull-up undoes the increment so the page is fetched again next time. For
            // example, a pull-up from page 2 sets 3, fails, and mPageIndex goes back to 2. A
            // failed page 1 is left as is.
            if (pageIndex > 1)
                mPageIndex = pageIndex - 1;
            mListView.onRefreshComplete();
            return;
        }
        VissHttpUtil.post(getContext(), VISSConstants.GET_COMPLETED_LIST, (JSONObject) JSON.toJSON(entrustParams), new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                data = response;
                JSONObject json = JSONObject.parseObject(response);
                if (json.getIntValue("State") == 0) {
                    EasyInquiryBean easyInquiryBean = JSONObject.parseObject(json.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                    // Only a reply for page 1 clears the rows; replies for later pages are
                    // appended below.
                    if (pageIndex == 1) {
                        all.clear();
                    }
                    // A nonzero total is written to the badge and zero hides it. Totals above 99 are
                    // then replaced by "99+". For example, 99 shows "99" and 100 shows "99+".
                    if (easyInquiryBean.getTotalItemCount() != 0) {
                        ((ReturnPriceActivity) getActivity()).getNum3().setText(String.valueOf(easyInquiryBean.getTotalItemCount()));
                        ((ReturnPriceActivity) getActivity()).setNum3Visible();
                    } else {
                        ((ReturnPriceActivity) getActivity()).getNum3().setVisibility(View.GONE);
                    }
                    if (easyInquiryBean.getTotalItemCount() > 99) {
                        ((ReturnPriceActivity) getActivity()).getNum3().setText("99+");
                        ((ReturnPriceActivity) getActivity()).setNum3Visible();
                    }
                    all.addAll(easyInquiryBean.getItems());
                    // checked is rebuilt to match all, so any expanded row collapses after a load.
                    // The same loop finds the largest row id.
                    checked.clear();
                    long id = 0;
                    for (int i = 0; i < all.size(); i++) {
                        checked.add(i, false);
                        if (id < all.get(i).getId()) {
                            id = all.get(i).getId();
                        }
                    }
                    // Stores the largest id among all loaded rows as priceYet; for example ids 5,
                    // 12 and 9 store 12, and an empty list stores 0.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putLong("priceYet", id);
                    edit.commit();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                    // The step back happens only while mPageIndex still holds this request's page,
                    // so a pull-down that has since reset it to 1 is not overwritten.
                    if (pageIndex > 1 && mPageIndex == pageIndex)
                        mPageIndex = pageIndex - 1;
                }
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Posts the last clicked row's Number to the endpoint given as param, with device id, version
     * and authorization headers. Reminder and revoke both go through here, and the result is
     * reported only by toast.
     */
    public void menuHttp(String param) {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        Map<String, String> head = new HashMap<>();
        head.put("DeviceId", sp.getString("DeviceId", ""));
        head.put("version", VISSConstants.VERSION);
        head.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        json.put("Number", number);
        new VissHttpPostRequest<>(getActivity(), json, head, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                Log.i("===", "menuhttp---" + response);
                JSONObject json = JSONObject.parseObject(response);
                if (json.getIntValue("State") == 0) {
                    Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            }
        }).execute(param);
    }

    /**
     * Request codes for the image picker: 100 for choosing images and 101 for previewing them.
     * onActivityResult tells them apart together with the picker's result codes.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * The current selection, replaced whole each time the picker returns a non-null list.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的所有图片
    ArrayList<ImageItem> images = null; //当前选择的所有图片

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before any branch runs.
        if (resultCode == getActivity().RESULT_CANCELED) return;
        // The result code is checked before the request code, so the photo branch for 1007 runs
        // only when the result is neither picker code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
                // The chosen images and the clicked row's Id go to SelectFileTypeActivity;
                // HomeActivity.home is set to 0 before the start.
                Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                intent.putExtra("paths", selImageList);
                HomeActivity.home = 0;
                intent.putExtra("record", Id);
                startActivity(intent);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // Returning from the preview only updates the selection and starts no screen.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
            }
        } else if (requestCode == 1007) {
            // 拍照返回
            Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
            // The photo is passed by the path held in TakePhotoUtils.cachPath, not by anything in
            // the returned Intent.
            intent.putExtra("path", TakePhotoUtils.cachPath);
            HomeActivity.home = 0;
            intent.putExtra("record", Id);
            startActivity(intent);
        }
    }


    /**
     * Binds each row of all to return_price_item and wires its action buttons; getItemId returns
     * the position itself.
     */
    class YetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return all.size();
        }

        @Override
        public Object getItem(int position) {
            return all.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A new row gets a ViewHolder, which stores itself as the view's tag. The tag is then
            // read the same way for new and recycled rows.
            if (convertView == null) {
                view = View.inflate(getActivity(), R.layout.return_price_item, null);
                holder = new ViewHolder(view);
            } else {
                view = convertView;
            }

            holder = (ViewHolder) view.getTag();

            final InquirySheetDetailsBean item = all.get(position);
            holder.tv_address.setText(item.getDetailAddress());
            holder.tv_proposer.setText(item.getProposer());
            // Shows the first ten characters of TimePoint; a shorter string would throw
            // StringIndexOutOfBoundsException.
            String recordtime = item.getTimePoint().substring(0, 10);
            holder.tv_date.setText(recordtime);

            double assessTotalPrice = item.getAssessTotalPrice();
            double assessSinglePrice = item.getAssessSinglePrice();

            // Null when StateType matches no constant. In that case the price switch, the colour
            // and state name block, and the state-code checks below all skip.
            ReturnPriceStateEnum priceStateEnum = ReturnPriceStateEnum.valueByCode(item.getStateType());

            // Prices appear only in the YWC state, and every other listed state shows "--". A zero
            // price prints "0" rather than "0.0". The total keeps its decimals, while the unit
            // price is cut to an int, so 1234.8 shows as 1234.
            if (priceStateEnum != null)
            switch (priceStateEnum) {
                case ALL:
                case DFP:
                case PGZ:
                case PGCXZ:
                case SHZ:
                case SHCXZ:
                case GZCXZ:
                case WFPG:
                case BCZL:
                case GZDFP:
                case GZZ:
                case YCX:
                case YGZ:
                case YGQ:
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case YWC:
                    holder.tv_money.setText(assessTotalPrice == 0 ? "0" : (item.getAssessTotalPrice() + ""));
                    holder.tv_moneyd.setText(assessSinglePrice == 0 ? "0" : ((int) item.getAssessSinglePrice()) + "");
                    break;
                default:
                    break;
            }

            holder.tv_floor.setText(" - " + item.getFloorAcreage() + "㎡");
            holder.tv_number.setText(item.getNumber());

            // Upload, details, reminder and log act on number, Id and flag from the last row
            // click, not on this row's position.
            holder.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAnnexPopwindow(getActivity());
                }
            });

            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InquirySheetDetailsActivity.class);
                    intent.putExtra("number", number);
                    intent.putExtra("Id", Id);
                    intent.putExtra("yet", 2);  //标记
                    intent.putExtra("mark", 0);
                    startActivity(intent);
                }
            });


            holder.reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuHttp(VISSConstants.REMIND);
                }
            });
            holder.log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LogHandleActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });

            holder.client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InquirySheetDetailsBean itemc = all.get(position);
                    Intent intentC = new Intent(getActivity(), AppraiserServiceActivity.class);
                    Bundle bundle = new Bundle();
                    // The transfer model takes this row's product id, property type and bean, but
                    // takes Number from the last clicked row. The reason is stored as the ordinal
                    // of the TwistEnum constant, so it depends on that enum's declaration order.
                    TwistModel model = new TwistModel();
                    model.setProductId(itemc.getProductId());
                    model.setPropertyType(itemc.getPropertyType());
                    model.setNumber(number);
                    model.setInquirySheetDetailsBean(itemc);
                    //扭转原因
                    model.setTwistReason(TwistEnum.CompletedQuickReturnPriceToAppraiserService.ordinal());
                    bundle.putSerializable("twistModel", model);
                    intentC.putExtras(bundle);
                    // Request code 100 has the same value as REQUEST_CODE_SELECT, so this result
                    // passes through the picker checks in onActivityResult.
                    startActivityForResult(intentC, 100);
                }
            });

            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定撤销？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the revoke request and at once reloads page 1, without waiting
                            // for the revoke reply.
                            dialog.dismiss();
                            menuHttp(VISSConstants.REVOKE);
                            mPageIndex = 1;
                            getYetList(getEntrustParams());
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            holder.makePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // makePrice appends this row's own id to MAKE_PRICE. Only a State 0 reply is
                    // reported; other replies show nothing.
                    final long id = all.get(position).getId();
                    final String url = VISSConstants.MAKE_PRICE + id;
                    VissHttpUtil.get(parent.getContext(), url, new HttpListener() {
                        @Override
                        public void onHttpListener(String response) {
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            if (jsonObject.getIntValue("State") == 0) {
                                Toaster.showToast("价格调整成功");
                            }
                        }
                    });
                }
            });

            holder.makePriceLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MakePriceLogActivity.class);
                    intent.putExtra("Id", String.valueOf(all.get(position).getId()));
                    startActivity(intent);
                }
            });

            // Each action starts from the list of view ids that the state enum allows; the checks
            // below then override single buttons.
            final View[] views = {holder.details, holder.print, holder.reminder, holder.log, holder.client, holder.cancel, holder.makePrice, holder.upload, holder.makePriceLog};
            if (priceStateEnum != null) {
                holder.view.setBackgroundColor(getResources().getColor(priceStateEnum.getColor()));
                holder.tv_state.setText(priceStateEnum.getStateName());
                holder.tv_state.setTextColor(getResources().getColor(priceStateEnum.getColor()));
                for (View v : views) {
                    v.setVisibility(priceStateEnum.getListId().contains(v.getId()) ? View.VISIBLE : View.GONE);
                }
            }
            // Upload is hidden on rows created by anyone other than the stored UserId; when no
            // UserId is stored, the default 0 is compared.
            if (item.getCreateUserId() != sp.getLong("UserId", 0)) {
                holder.upload.setVisibility(View.GONE);
            }
            // State codes 12 and 2 hide cancel, and every other state shows it, overriding the
            // enum list. In state 12, makePrice shows for a readjusted row with fewer than two
            // adjustments, or for an unadjusted row with none. For example, readjusted with count
            // 1 shows it, count 2 hides it, and unadjusted with count 1 hides it.
            if (priceStateEnum != null && (priceStateEnum.getStateCode() == 12 || priceStateEnum.getStateCode() == 2)) {
                holder.cancel.setVisibility(View.GONE);
                if (priceStateEnum.getStateCode() == 12) {
                    if (item.isReadjust() && item.getReadJustCount() < 2 || (!item.isReadjust() && item.getReadJustCount() == 0)) {
                        holder.makePrice.setVisibility(View.VISIBLE);
                    } else {
                        holder.makePrice.setVisibility(View.GONE);
                    }
                } else {
                    holder.makePrice.setVisibility(View.GONE);
                }
            } else {
                holder.cancel.setVisibility(View.VISIBLE);
            }
            // Only the checked row shows its action bar. Before the first load checked is empty,
            // and the bar keeps whatever visibility it had.
            if (checked.size() != 0) {
                if (checked.get(position)) {
                    holder.linear.setVisibility(View.VISIBLE);
                } else {
                    holder.linear.setVisibility(View.GONE);
                }
            }
            // Readjusted rows show the adjustment label and log button. The label follows the enum
            // ordinal, not the state code, so reordering ReturnPriceStateEnum changes it. A null
            // state maps to -1 and, like unlisted ordinals, leaves the label text untouched.
            if (item.isReadjust()) {
                holder.tv_make_price_status.setVisibility(View.VISIBLE);
                holder.makePriceLog.setVisibility(View.VISIBLE);

                // 按状态在枚举中的序号显示调整进度
                switch (priceStateEnum == null ? -1 : priceStateEnum.ordinal()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 16:
                    case 17:
                        holder.tv_make_price_status.setText("调整中");
                        break;
                    case 12:
                        holder.tv_make_price_status.setText("已调整");
                        break;
                    default:
                        break;
                }

            } else {
                holder.makePriceLog.setVisibility(View.GONE);
                holder.tv_make_price_status.setVisibility(View.GONE);
            }
            return view;

        }

        /**
         * Caches a row's child views once, when the row is inflated.
         */
        class ViewHolder {
            LinearLayout linear;
            TextView tv_address;
            TextView tv_proposer;
            TextView tv_date;
            TextView tv_money;
            TextView tv_moneyd;
            TextView tv_floor;
            TextView tv_state;
            TextView tv_number;
            RelativeLayout details;  //查看详情
            RelativeLayout print;
            RelativeLayout reminder;  //催办
            RelativeLayout log;  //日志
            RelativeLayout client;  //去客服
            RelativeLayout upload;
            RelativeLayout cancel;
            RelativeLayout makePrice;
            RelativeLayout makePriceLog;
            TextView tv_make_price_status;
            View view;

            public ViewHolder(View view) {
                this.view = view.findViewById(R.id.color);
                this.tv_address = view.findViewById(R.id.tv_address);
                this.tv_proposer = view.findViewById(R.id.tv_name);
                this.tv_date = view.findViewById(R.id.tv_date);
                this.tv_money = view.findViewById(R.id.tv_money);
                this.tv_moneyd = view.findViewById(R.id.tv_moneyd);
                this.tv_floor = view.findViewById(R.id.tv_floor);
                this.tv_state = view.findViewById(R.id.tv_state);
                this.tv_number = view.findViewById(R.id.number);
                this.details = view.findViewById(R.id.details);
                this.print = view.findViewById(R.id.print);
                this.reminder = view.findViewById(R.id.reminder);
                this.log = view.findViewById(R.id.log);
                this.client = view.findViewById(R.id.client);
                this.cancel = view.findViewById(R.id.cancel);
                this.linear = view.findViewById(R.id.add);
                this.makePrice = view.findViewById(R.id.make_price);
                this.upload = view.findViewById(R.id.upload);
                this.makePriceLog = view.findViewById(R.id.make_price_log);
                this.tv_make_price_status = view.findViewById(R.id.tv_make_price_status);


                // Tagging the row lets getView take this holder back from recycled views.
                view.setTag(this);
            }

        }


    }


    /**
     * Shows the attachment menu at the bottom of the activity window and dims the window to 0.4
     * alpha while it is open. Preview, album and temporary files open other screens for the
     * clicked row. Camera first checks file and camera permission and stops when either check
     * fails.
     */
    private void showAnnexPopwindow(final FragmentActivity context) {
        View popupWindowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.upload_annex_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        RelativeLayout camara = popupWindowView.findViewById(R.id.camara);
        RelativeLayout album = popupWindowView.findViewById(R.id.album);
        RelativeLayout temporary = popupWindowView.findViewById(R.id.temporary);
        RelativeLayout cancel = popupWindowView.findViewById(R.id.cancel);
        RelativeLayout preview_uploadFile = popupWindowView.findViewById(R.id.preview_uploadFile);
        preview_uploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getActivity(), AnnexListActivity.class);
                intent.putExtra("Id", Id);
                startActivity(intent);
            }
        });
        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //检查文件读写权限
                if (!CheckPermission.newInstance(context).getFilePermission()) {
                    return;
                }
                //获取相机权限
                if (!CheckPermission.newInstance(context).getCameraPermission())
                    return;
                //调用相机准备拍照
                TakePhotoUtils.takePhotoForFrament(ReturnPriceYetFragment.this);
            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //进入相册
                Intent intent3 = new Intent(context, ImageGridActivity.class);
                HomeActivity.home = 0;
                // The row id is read through flag, so it belongs to the last clicked row; the
                // selection comes back to onActivityResult with REQUEST_CODE_SELECT.
                intent3.putExtra("record", "" + all.get(flag).getId());
                startActivityForResult(intent3, REQUEST_CODE_SELECT);
            }
        });

        temporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, TemporaryFileActivity.class);
                HomeActivity.home = 0;
                // The same flag lookup as the album, passed under the key numberId.
                intent.putExtra("numberId", "" + all.get(flag).getId());
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        // Every button calls dismiss, so the dismiss listener set below brings the window back to
        // full opacity whichever way the popup closes.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(popupWindowView, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
    }


}
