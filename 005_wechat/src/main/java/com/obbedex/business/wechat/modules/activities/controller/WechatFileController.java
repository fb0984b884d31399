/*
 * Serves two POST endpoints for activity pages, both named websingn. The first reads a page url
 * from the JSON body, finds the activity, and returns whatever map the inherited
 * _wechatLogic.createJSSingn builds for the activity's WeixinId. The second identifies the user
 * from a header token, has _wechatLogic.uploadMediaFile fetch the given media id into a file URL,
 * and appends that URL to a per-user, per-activity, per-day upload record. Every path answers HTTP
 * 200 with a JSON map whose code is 0 on success, -1 for a missing user or activity, and -2 when
 * an exception is caught.
 */
package com.obbedex.business.wechat.modules.activities.controller;

import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.obbedex.business.wechat.common.controller.BaseController;
import com.obbedex.walnut.basicservice.common.utils.GeoUtils;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityUserUploadFilesEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.SilasActivityInfoEntity;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityService;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityUserUploadFilesService;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.TimeUtils;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/weixinbase/wechatfile/activity")
@Produces({MediaType.APPLICATION_JSON})
@NettyController
public class WechatFileController extends BaseController {
    protected static final Logger logger = LoggerFactory.getLogger(WechatFileController.class);
    @Inject
    IActivityService _activityService;
    @Inject
    IActivityUserUploadFilesService _userUploadFilesService;
    @Inject
    IWeixinUserService _weixinUserService;
    /**
     * 第三方公众号openAPi接口
     *
     * @param request
     * @throws URISyntaxException
     */
    @POST
    @Path("/{activityId}/jsticket/singn")
    @Produces({MediaType.APPLICATION_JSON})
    public Response websingn(
            @Context HttpRequest request,@PathParam("activityId") Long activityId,
             @Context HttpResponse response,String jsString) throws URISyntaxException {

        Map<String, Object> result = Maps.newHashMap();
        result.put("code", 0l);
        try {

            JSONObject jsonObject=JSONObject.parseObject(jsString);
            String url=jsonObject.getString("url");
            SilasActivityInfoEntity activityInfoEntity=_activityService.get(activityId);
            if(activityInfoEntity==null){
                result.put("code", -1l);
                result.put("msg", "活动不存在");
                return Response.ok(result).build();
            }




            // The map from createJSSingn replaces result entirely, so the code 0 put earlier is
            // not in the success response unless that map carries its own.
            result = this._wechatLogic.
                    createJSSingn(null, activityInfoEntity.getWeixinId(), url);
            return Response.ok(result).build();

        } catch (Exception e) {
            // Any exception from parsing the body, the activity lookup or the signing call lands
            // here and yields code -2 with a token message; the HTTP status stays 200.
            logger.error(" web oauth error!", e);
            result.put("code", -2l);
            result.put("msg", "token 无法获取");
        }


        return Response.ok(result).build();
    }



    /**
     * 第三方公众号openAPi接口
     *
     * @param request
     * @throws URISyntaxException
     */
    @POST
    @Path("/{activityId}/{meidiaId}/upload")
    @Produces({MediaType.APPLICATION_JSON})
    public Response websingn(
            @Context HttpRequest request,@PathParam("meidiaId") String meidiaId,
                             @PathParam("activityId") Long activityId,
                             @HeaderParam("silastoken2343412") String cookie,
            String jsString,
            @Context HttpResponse response) throws URISyntaxException {

        Map<String, Object> result = Maps.newHashMap();
        result.put("code", 0l);
        try {
            if (meidiaId == null) {
                result.put("code", -1l);
                result.put("msg", "appid不存在");
                return Response.ok(result).build();
            }
            // The component account is loaded before the user and activity checks; its WeixinId is
            // the first argument to uploadMediaFile below.
            WeixinAccountEntity componnetWeixin = this._wechatLogic.getComponentAccount(null);
            // The user is found by the value of a custom request header; if no user matches, the
            // response is code -1 and nothing is uploaded.
            WeixinUserInfoEntity weixinUser=_weixinUserService.getUserByToken(cookie);
            if(weixinUser==null){
                result.put("code", -1l);
                result.put("msg", "请先参与活动");
                return Response.ok(result).build();
            }
            JSONObject jsonObject=JSONObject.parseObject(jsString);
            // lat and lng are optional; a missing key leaves them null, and the stored coordinates
            // are then left unchanged.
            Double lat=jsonObject.getDouble("lat");
            Double lng=jsonObject.getDouble("lng");
            SilasActivityInfoEntity activityInfoEntity=_activityService.get(activityId);
            if(activityInfoEntity==null){
                result.put("code", -1l);
                result.put("msg", "活动不存在");
                return Response.ok(result).build();
            }

            // The media file is fetched before the record is looked up, so a failure here returns
            // code -2 without touching the record.
            String fileurl=this._wechatLogic.uploadMediaFile(componnetWeixin.getWeixinId(), activityInfoEntity.getWeixinId(), meidiaId);
            long timeNow=System.currentTimeMillis();
            // Rounding the current time down to the day's start groups every upload on the same
            // day into one record per activity and user.
            long dayTime= TimeUtils.getBeginOfDay(timeNow);
            ActivityUserUploadFilesEntity activityUserFile= _userUploadFilesService.getActivityUserFiles(activityId,weixinUser.getId(),dayTime);
            if(activityUserFile==null){
                activityUserFile=new ActivityUserUploadFilesEntity();
                activityUserFile.setActivityId(activityId);
                activityUserFile.setWeixinUserId(weixinUser.getId());
                activityUserFile.setDayTime(dayTime);
                activityUserFile.setCreateTime(System.currentTimeMillis());
                // A new record is added right away and reassigned from the add result, then saved
                // a second time by the update call below with the image list.
                activityUserFile=_userUploadFilesService.add(activityUserFile);
            }
            if(lat!=null){
                // Coordinates are stored as rounded longs scaled by GeoUtils.SCALE; with a scale
                // of 1000000, lat 31.2304 would be stored as 31230400.
                activityUserFile.setLat(Math.round(lat* GeoUtils.SCALE));
            }
            if(lng!=null){
                activityUserFile.setLng(Math.round(lng*GeoUtils.SCALE));
            }

            // uploadImg holds the day's file URLs as one comma-separated string.
            String uploadFileList=activityUserFile.getUploadImg();
            if(StringUtils.isEmpty(uploadFileList)){
                activityUserFile.setUploadImg(fileurl);
            }else{
                String[] uploadFile=StringUtils.split(uploadFileList,",");
                // A non-empty string made only of separators, such as ",,", splits into no items
                // and is replaced by the new URL alone.
                if(uploadFile==null||uploadFile.length<1){
                    activityUserFile.setUploadImg(fileurl);
                }else{
                    List<String> files= Lists.newArrayList(uploadFile);
                    // 图片过多时去掉最早的一张
                    if(files.size()>8){
                        files.remove(0);
                    }
                    files.add(fileurl);
                    activityUserFile.setUploadImg(StringUtils.join(files,","));
                }
            }
            // createTime is overwritten on every upload, so after the first upload it records the
            // latest upload rather than when the record was made.
            activityUserFile.setCreateTime(System.currentTimeMillis());

            _userUploadFilesService.update(activityUserFile);
            result.put("url",fileurl);

            return Response.ok(result).build();
        } catch (Exception e) {
            logger.error(" web oauth error!", e);
            result.put("code", -2l);
            result.put("msg", "token 无法获取");
        }
        return Response.ok(result).build();
    }
}
