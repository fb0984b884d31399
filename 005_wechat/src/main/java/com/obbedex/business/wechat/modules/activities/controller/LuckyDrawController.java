/*
 * Runs a WeChat lucky-draw activity over two JSON endpoints: one draws a prize for the user behind
 * a token header, and the other pays out a drawn prize. A draw checks the user, the activity
 * window, the item list and the user's last draw against the activity's gap rule. It then writes a
 * draw log and a reward log and picks an item by its probability weight. The claim call takes the
 * ids of that draw log and reward log, checks that they belong together and to the caller, marks
 * the reward received and, for red-packet items, sends the money through the payment service. Both
 * calls lock on the same per-user key, so one user's draws and claims run one at a time in this
 * process.
 */
package com.obbedex.business.wechat.modules.activities.controller;

import com.foxinmy.weixin4j.payment.mch.Redpacket;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.obbedex.business.wechat.common.controller.BaseController;
import com.obbedex.business.wechat.common.utils.IpAddressUtil;
import com.obbedex.business.wechat.service.common.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.common.utils.MyMathUtils;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityRewardLogEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.SilasActivityInfoEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.item.ActivityGoodsItemEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.item.BlankItemEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.item.CouponItemEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.item.HongqiCouponItemEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.item.WechatRedMoneyItemEntity;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityRewardLogService;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityService;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.entity.LuckDrawItemEntity;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.entity.UserLuckyDrawLogEntity;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.service.ILuckyDrawService;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.config.WechatResponse;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.JSONUtil;
import com.my.mycommon.utils.TimeUtils;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动
 *
 */
@Path("/weixinbase/activity/luckydraw")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
public class LuckyDrawController extends BaseController {

    /**
     * Shared by both endpoints; failures are logged here while the client only sees code -1111.
     */
    protected static final Logger logger = LoggerFactory.getLogger(LuckyDrawController.class);


    /**
     * Supplies the activity record whose start time, end time, gap type and gap time gate each
     * draw.
     */
    @Inject
    IActivityService _activityService;
    /**
     * Supplies an activity's prize items, single items by id, and reads and writes the per-user
     * draw logs.
     */
    @Inject
    ILuckyDrawService _luckyDrawService;
    /**
     * Resolves the token header to a WeChat user; a null result is answered with code -1.
     */
    @Inject
    IWeixinUserService _weixinUserService;

    /**
     * Reads and writes reward logs; each draw creates one, and the claim later updates it.
     */
    @Inject
    IActivityRewardLogService _activityRewardLogService;


    /**
     * Draws once for the caller. It returns code 0 with reward fields on a prize, code 0 with a
     * thanks message on a blank item, a negative code when a rule refuses the draw, and -1111 on
     * any exception. The weixinId header and the response are not read.
     */
    @POST
    @Path("/{activityId}/getlucky")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getlucky(@Context HttpRequest request,
                             @HeaderParam("silastoken2343412") String cookie,
                             @HeaderParam("weixin_id") String weixinId,
                             @PathParam("activityId") Long activityId,
                             @Context HttpResponse response
    ) throws URISyntaxException {

        Map<String, Object> result = Maps.newHashMap();
        // Code starts at 0. If the drawn index maps to no item, the method falls through to the
        // end and still answers 0, with the retry message.
        result.put("code", 0l);
        try {
            String userip = IpAddressUtil.getIpAddr(request);
            WeixinUserInfoEntity weixinUser = _weixinUserService.getUserByToken(cookie);
            if (weixinUser == null) {
                result.put("code", -1l);
                result.put("msg", "请先参加活动");
                return Response.ok(result).build();
            }
            // One timestamp serves the start, end and gap checks, so they all compare against the
            // same instant.
            long timeNow = System.currentTimeMillis();
            SilasActivityInfoEntity activityInfo = _activityService.get(activityId);
            if (activityInfo == null) {
                result.put("code", -10l);
                result.put("msg", "活动不存在");
                return Response.ok(result).build();
            }
            if (activityInfo.getStartTime() != null) {
                if (timeNow < activityInfo.getStartTime()) {
                    result.put("code", -20l);
                    result.put("msg", "活动未开始");
                    return Response.ok(result).build();
                }
            }
            Long endTime = activityInfo.getEndTime();
            // A null or non-positive end time means the activity has no end.
            if (endTime != null && endTime > 0) {
                if (timeNow > endTime) {
                    result.put("code", -30l);
                    result.put("msg", "活动已经结束");
                    return Response.ok(result).build();
                }
            }
            List<LuckDrawItemEntity> luckyItemList = _luckyDrawService.getLuckyDrawItemListByActivity(activityId);
            if (luckyItemList == null || luckyItemList.size() < 1) {
                result.put("code", -31l);
                result.put("msg", "活动活动已经结束");
                return Response.ok(result).build();
            }

            // 同一用户一把锁
            synchronized (("lucky_draw_user_" + weixinUser.getId()).intern()) {
                //微信端判断是否已经参与过
                UserLuckyDrawLogEntity lastLuckylog = _luckyDrawService.getLastLuckyDrawLog(activityId, weixinUser.getId());
                // Inside the per-user lock. Interned strings with the same text are one object, so
                // every request for this user id synchronizes on the same monitor, though only
                // within one JVM.
                ActivityRewardLogEntity rewardlog = null;
                if (lastLuckylog != null) {

                    // The last draw's reward log is looked up by activity, user and draw-log id;
                    // each draw writes one right after its draw log.
                    rewardlog = _activityRewardLogService.getActivityReward(activityId, weixinUser.getId(), lastLuckylog.getId());
                }
                LuckDrawItemEntity luckyItem = null;
                if (rewardlog != null) {
                    //已有领奖记录时，必须能找到对应的奖品项目（未中奖的记录项目为0）
                    if (rewardlog.getItemId() != null) {
                        luckyItem = _luckyDrawService.get(rewardlog.getItemId());
                    }
                    // A blank draw stores item id 0, the preset at creation, so a missing item is
                    // accepted only for id 0; a null item id also ends here with -32.
                    if (luckyItem == null && !Objects.equals(rewardlog.getItemId(), 0L)) {
                        result.put("code", -32l);
                        result.put("msg", "请明天再来！");
                        logger.error("奖励ID {} 微信用户ID:{} 有奖励，但没有奖励项目,严重出错", rewardlog.getId(), weixinUser.getId());
                        return Response.ok(result).build();
                    }
                }
                if (lastLuckylog != null) {
                    Integer gapType = activityInfo.getGapType();
                    // gapType is unboxed, so a null gap type throws and is answered with -1111.
                    // Type 0 is a fixed interval in milliseconds: with gapTime 60000 and a last
                    // draw 30000 ms ago, dif is 30000 < 60000, giving -40.
                    if (gapType == 0) {
                        long dif = timeNow - lastLuckylog.getLuckyTime();
                        if (dif < activityInfo.getGapTime()) {
                            result.put("code", -40l);
                            result.put("msg", "请稍等一下再参加");
                            return Response.ok(result).build();
                        }
                    } else {
                        //判断只能每天一次
                        long luckyTime = lastLuckylog.getLuckyTime();
                        // Any other gap type allows one draw per day: a last draw later than the
                        // value TimeUtils.getBeginOfDay gives for now is refused with -41, so a
                        // draw from yesterday passes.
                        long timeDay = TimeUtils.getBeginOfDay(timeNow);
                        if (timeDay < luckyTime) {
                            logger.error("明天才能参加 {} {}", luckyTime, timeDay);
                            result.put("code", -41l);
                            result.put("msg", "今天您已经参加过，请明天再来！");
                            return Response.ok(result).build();
                        }

                    }
                }
                if (rewardlog != null && lastLuckylog == null) {
                    result.put("code", -50l);
                    result.put("msg", "已经参加过抽奖");
                    logger.error("领奖记录有,但没有操作记录 {}", rewardlog.getId());
                    return Response.ok(result).build();
                }

                //创建操作记录
                lastLuckylog = new UserLuckyDrawLogEntity();
                // The draw log is written before the random pick, so the draw counts toward the
                // gap rule even if later steps fail; the stored log returned by addLuckDrawLog
                // supplies the id used below.
                lastLuckylog.setActivityId(activityId);
                lastLuckylog.setWeixinUserId(weixinUser.getId());
                lastLuckylog.setLuckyTime(System.currentTimeMillis());
                lastLuckylog = _luckyDrawService.addLuckDrawLog(lastLuckylog);
                //创建领取记录
                ActivityRewardLogEntity rewardLogEntity = new ActivityRewardLogEntity();
                // The reward log starts as a blank result, with item id 0 and sender type 0, and
                // is updated further only when a real prize is drawn.
                rewardLogEntity.setActivityId(activityId);
                rewardLogEntity.setWeixinUserId(weixinUser.getId());
                rewardLogEntity.setDologId(lastLuckylog.getId());
                rewardLogEntity.setUserIp(userip);
                rewardLogEntity.setSenderType(0);
                rewardLogEntity.setItemId(0l);
                // The stored copy is kept because its id goes back to the client as reward_id,
                // which the claim call needs.
                rewardLogEntity = _activityRewardLogService.add(rewardLogEntity);
                //进行抽奖逻辑
                int index = 0;
                // Both maps are keyed by list position: one holds weights for the random pick, the
                // other maps the chosen position back to an item id. For items A with probability
                // 10 and B with 90, frequencies is {0:10, 1:90} and index2SelectMap is {0: A's id,
                // 1: B's id}.
                Map<Integer, Integer> frequencies = Maps.newHashMap();
                Map<Integer, Long> index2SelectMap = Maps.newHashMap();
                for (LuckDrawItemEntity item : luckyItemList) {
                    frequencies.put(index, item.getProbability());
                    index2SelectMap.put(index, item.getId());
                    index++;
                }
                //按照概率抽取随机数
                index = MyMathUtils.randomSelectByFrequency(frequencies, null);
                luckyItem = null;
                // An index with no entry gives a null id. With no item found, the error is logged
                // and the method leaves the lock and returns code 0 with the retry message, while
                // the blank reward log already written stays.
                Long itemId = index2SelectMap.get(index);
                if (itemId != null) {
                    luckyItem = _luckyDrawService.get(itemId);
                }
                if (luckyItem == null) {
                    GlobalServiceImpl.ErrorLogger.info("getlucky error {} -- {}", itemId, index);
                }

                if (luckyItem != null) {
                    //获取奖品项目
                    Class<?> itemClass = Class.forName(luckyItem.getClassName());
                    // The item's stored class name picks the concrete type its JSON is read into;
                    // an unknown class or a type that is not an ActivityGoodsItemEntity throws and
                    // ends in -1111.
                    ActivityGoodsItemEntity rewardItemObj = (ActivityGoodsItemEntity) JSONUtil.json2Obj(luckyItem.getItemContentJson(), itemClass);
                    String name = rewardItemObj.getName();
                    String goodsCode = rewardItemObj.getCode();
                    // Only coupon items supply a jump URL; for other types it is returned empty.
                    String jumpurl = "";
                    String senderName = "";
                    logger.info(JSONUtil.obj2Json(luckyItem));

                    if (rewardItemObj instanceof CouponItemEntity) {
                        //优惠券
                        jumpurl = ((CouponItemEntity) rewardItemObj).getCouponURL();

                    } else if (rewardItemObj instanceof WechatRedMoneyItemEntity) {
                        //微信红包

                    } else if (rewardItemObj instanceof HongqiCouponItemEntity) {
                    }
                    //没有奖励的情况
                    if (rewardItemObj instanceof BlankItemEntity) {
                        // Blank items return before the reward log is touched, so it keeps item id
                        // 0, which the next draw's -32 check accepts.
                        result.put("code", 0l);
                        result.put("msg", "谢谢您的参与!");
                        return Response.ok(result).build();
                    }
                    // The item's class and content are copied into the reward log, so the claim
                    // rebuilds the prize from the log alone.
                    rewardLogEntity.setItemId(luckyItem.getId());
                    rewardLogEntity.setClassName(rewardItemObj.getClass().getName());
                    rewardLogEntity.setContentJson(JSONUtil.obj2Json(rewardItemObj));
                    rewardLogEntity.setCount(1);
                    rewardLogEntity.setSenderTime(System.currentTimeMillis());
                    rewardLogEntity.setSenderType(luckyItem.getSenderType());
                    // A receive time of -1 marks the prize as not yet claimed; the claim treats
                    // only a positive past time as already received.
                    rewardLogEntity.setReceiveTime(-1l);
                    Integer gettype = luckyItem.getSenderType();
                    // The default of 2 only affects reward_get in the response; the log keeps the
                    // item's sender type as it is, null included.
                    if (gettype == null) gettype = 2;
                    //业务更新
                    _activityRewardLogService.update(rewardLogEntity);
                    //返回结果
                    result.put("code", 0l);
                    result.put("msg", "");
                    result.put("reward_name", name);
                    result.put("reward_code", goodsCode);
                    result.put("reward_get", gettype);
                    // reward_id and reward_dolog are the values the claim endpoint expects as its
                    // reward and dolog query parameters.
                    result.put("reward_id", rewardLogEntity.getId());
                    result.put("reward_dolog", lastLuckylog.getId());
                    result.put("reward_jumpurl", jumpurl);
                    result.put("reward_new", 1);
                    return Response.ok(result).build();


                }
            }
        } catch (Exception e) {
            // Any exception in the checks or the draw lands here; logs already written stay.
            logger.error(e.getMessage(), e);
            result.put("code", -1111);
        }
        // Reached after an exception or when no item was found for the drawn index; it overwrites
        // no code.
        result.put("msg", "稍后在试！");
        return Response.ok(result).build();
    }

    /**
     * Claims the prize of one draw. The dolog and reward query values must name a draw log and a
     * reward log that point at each other and at the caller, and only sender type 1 is handled
     * online. Code 0 means the claim was recorded and, for red packets, that sending succeeded.
     */
    @GET
    @Path("/{activityId}/getreward")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getReward(@Context HttpRequest request,
                              @HeaderParam("silastoken2343412") String cookie,
                              @HeaderParam("weixin_id") String weixinId,
                              @PathParam("activityId") Long activityId,
                              @QueryParam("dolog") Long dologId,
                              @QueryParam("reward") Long rewardId,
                              @Context HttpResponse response) {
        Map<String, Object> result = Maps.newHashMap();
        result.put("code", 0l);
        try {
            String userip = IpAddressUtil.getIpAddr(request);
            WeixinUserInfoEntity weixinUser = _weixinUserService.getUserByToken(cookie);
            if (weixinUser == null) {
                result.put("code", -1l);
                result.put("msg", "请先参加活动");
                return Response.ok(result).build();
            }
            long timeNow = System.currentTimeMillis();
            SilasActivityInfoEntity activityInfoEntity = _activityService.get(activityId);
            if (activityInfoEntity == null) {
                result.put("code", -10l);
                result.put("msg", "活动不存在");
                return Response.ok(result).build();
            }
            // A null or unknown dologId gives -100; the path's activityId is only used to check
            // that the activity exists.
            UserLuckyDrawLogEntity logEntity = _luckyDrawService.getLuckDrawLog(dologId);
            if (logEntity == null) {
                result.put("code", -100l);
                result.put("msg", "无领奖记录");
                return Response.ok(result).build();
            }

            synchronized (("lucky_draw_user_" + weixinUser.getId()).intern()) {
                // Same lock key as the draw, so a claim cannot interleave with the same user's
                // draw.
                ActivityRewardLogEntity rewardLogEntity = _activityRewardLogService.get(rewardId);
                if (rewardLogEntity == null) {
                    result.put("code", -101l);
                    result.put("msg", "无领奖记录");
                    return Response.ok(result).build();
                }
                // Objects.equals keeps null ids from throwing; a reward log from another draw or
                // another user gives -200.
                if (!Objects.equals(logEntity.getId(), rewardLogEntity.getDologId())
                        || !Objects.equals(weixinUser.getId(), rewardLogEntity.getWeixinUserId())) {
                    result.put("code", -200l);
                    result.put("msg", "无领奖记录");
                    return Response.ok(result).build();
                }
                //判断是否已经领取
                Long rewardReceiveTime = rewardLogEntity.getReceiveTime();
                if (rewardReceiveTime != null) {
                    // A positive time up to now means already claimed; -1, 0 and null count as
                    // unclaimed.
                    if (rewardReceiveTime > 0 && rewardReceiveTime < timeNow) {
                        result.put("code", -300l);
                        result.put("msg", "您已经领取");
                        return Response.ok(result).build();
                    }
                }
                //判断领取的类型，只有类型1支持在线领取
                if (rewardLogEntity.getSenderType() != 1) {
                    // The sender type is unboxed in the test above, so a null type throws and ends
                    // in -1111.
                    result.put("code", -400l);
                    result.put("msg", "目前还不支持在线领取，请联系相关人员领取，谢谢");
                    return Response.ok(result).build();
                }
                //获取奖品项目
                String rewardClassName = rewardLogEntity.getClassName();
                // The prize is rebuilt from the class name and JSON copied into the reward log at
                // draw time, not from the current item.
                String rewardContentJs = rewardLogEntity.getContentJson();
                Class<?> rewardClass = Class.forName(rewardClassName);
                Object rewardItemObj = JSONUtil.json2Obj(rewardContentJs, rewardClass);
                //更新领取
                rewardLogEntity.setReceiveTime(timeNow);
                // The log is marked received and saved before any payment, so a repeated request
                // sees it as claimed. The failure branches below set receive time back to -1 and
                // decide back to 0, but if sendRedpack throws instead, the catch leaves the mark
                // in place.
                rewardLogEntity.setSenderId(0l);
                rewardLogEntity.setUserIp(userip);
                rewardLogEntity.setDecide(1);
                _activityRewardLogService.update(rewardLogEntity);
                //判断奖品项目类型
                if (rewardItemObj instanceof WechatRedMoneyItemEntity) {
                    //微信红包
                    WechatRedMoneyItemEntity rewardItem = (WechatRedMoneyItemEntity) rewardItemObj;
                    // The stored amount is divided by 100 for the payment call, so 150 becomes
                    // 1.5.
                    double money = rewardItem.getMoney() * 1.0f / 100.0;
                    logger.info(JSONUtil.obj2Json(rewardItem));
                    //红包实体
                    Redpacket rp = new Redpacket(rewardLogEntity.getId() + "", weixinUser.getOpenid(),
                            rewardItem.getSenderName(), money, 1, rewardItem.getWishing(),
                            userip, rewardItem.getActName(), "");
                    // The reward log id, as a string, is the first Redpacket argument, and the
                    // item's weixinId is passed to sendRedpack along with it.
                    WechatResponse rdResp = _wechatLogic.getPayService().sendRedpack(rewardItem.getWeixinId(), rp);
                    logger.info(rdResp.isOK() + " msg:" + rdResp.getMessage());
                    if (!rdResp.isOK()) {
                        //红包未发出，仍可再领
                        rewardLogEntity.setReceiveTime(-1l);
                        // Undoing the received mark lets the user claim again; the WeChat message
                        // is returned with -420.
                        rewardLogEntity.setDecide(0);
                        _activityRewardLogService.update(rewardLogEntity);
                        result.put("code", -420l);
                        result.put("msg", rdResp.getMessage());
                    }
                } else if (rewardItemObj instanceof HongqiCouponItemEntity) {
                    //抵用券
                    HongqiCouponItemEntity entity = (HongqiCouponItemEntity) rewardItemObj;

                } else if (rewardItemObj instanceof CouponItemEntity) {
                    //优惠券
                    CouponItemEntity entity = (CouponItemEntity) rewardItemObj;
                } else {
                    // Types other than red packets and the two coupon types undo the received mark
                    // and answer -410; the two coupon types keep the mark and answer code 0.
                    rewardLogEntity.setReceiveTime(-1l);
                    rewardLogEntity.setSenderId(0l);
                    rewardLogEntity.setDecide(0);
                    _activityRewardLogService.update(rewardLogEntity);
                    //返回结果
                    result.put("code", -410l);
                    result.put("msg", "目前还不支持该方式领取，请联系相关人员领取，谢谢");
                    return Response.ok(result).build();
                }
                //返回结果
                return Response.ok(result).build();
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // After an exception the code is -1111 with no message, and earlier updates are not
            // undone.
            result.put("code", -1111);
        }
        return Response.ok(result).build();
    }

}
