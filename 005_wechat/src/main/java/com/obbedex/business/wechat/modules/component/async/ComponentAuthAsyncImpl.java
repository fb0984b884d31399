/*
 * Runs as an asynchronous bind task, keyed by the authorizer app id, that saves an official
 * account's authorization under a component app. The constructor pulls IWechatLogic,
 * IPlatformUserService and GlobalServiceImpl from the Guice injector and takes the app id from the
 * token message. doIo calls updateAuthApp, which builds or refreshes the account entity from the
 * component proxy's authorizer info and re-hosts its QR code, then updateAuthLink, which stores
 * the tokens on the component–authorizer link. The two steps run independently, and a failure in
 * either makes doIo return -1.
 */
package com.obbedex.business.wechat.modules.component.async;

import com.foxinmy.weixin4j.mp.WeixinComponentProxy;
import com.foxinmy.weixin4j.mp.model.ComponentAuthorizer;
import com.foxinmy.weixin4j.mp.model.ComponentAuthorizerToken;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.inject.Injector;
import com.obbedex.business.wechat.service.common.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.module.platform.IPlatformUserService;
import com.obbedex.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAuthLinkEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAuthLinkService;
import com.my.mycommon.async.AbstractBindTaskOper;
import com.my.mycommon.utils.JSONUtil;

import java.io.ByteArrayOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentAuthAsyncImpl extends AbstractBindTaskOper{
	private final static Logger logger = LoggerFactory.getLogger(ComponentAuthAsyncImpl.class);
	final String _componetAppId ;
	final String _authAppId ;
	final String _platformUserSessionId;
	final ComponentAuthorizerToken _msg;
	IWechatLogic _wechatLogic;
	IPlatformUserService _platformUserService;
	GlobalServiceImpl _globalService;
	Injector _injector;
	/**
	 * msg must be non-null, since its app id is read here to become the task key.
	 */
	public ComponentAuthAsyncImpl(Injector injector,String componetAppId,String platformUserSessionId,ComponentAuthorizerToken msg){

		_injector=injector;
		_wechatLogic=_injector.getInstance(IWechatLogic.class);
		this._componetAppId=componetAppId;
		this._authAppId=msg.getAppId();
		this._platformUserSessionId=platformUserSessionId;
		this._msg=msg;
		_platformUserService=injector.getInstance(IPlatformUserService.class);
		_globalService=injector.getInstance(GlobalServiceImpl.class);
	}
	@Override
	public String getBindTaskID() {
		return _authAppId;
	}
	private void updateAuthApp()throws Exception{
        WeixinComponentProxy componentProxy = _wechatLogic.getComponentProxy();
		WeixinAccountEntity componetAccount= this._wechatLogic.getWeixinAccount(this._componetAppId);
		// Fails with IllegalArgumentException when the component account is unknown; doIo catches
		// it, so the account is not saved but the link step still runs.
		Preconditions.checkArgument(componetAccount != null);

		PlatformUserEntity platformUser=null;
		// The platform user is looked up only for a non-blank session id longer than 4 characters;
		// otherwise the org fields fall back to the component account's.
		if(StringUtils.isNoneBlank(_platformUserSessionId)&&_platformUserSessionId.length()>4){
			platformUser=_platformUserService.getUserByToken(_platformUserSessionId);
		}

		boolean isnewAuthWeixin=false;

		WeixinAccountEntity authWeixinAcccount = _wechatLogic.getWeixinAccount(this._authAppId);
		// A new entity carries only the WeixinId at first; isnewAuthWeixin tells saveOrupdate to
		// insert it rather than update it.
		if (authWeixinAcccount == null) {
			authWeixinAcccount = new WeixinAccountEntity();
			isnewAuthWeixin = true;
			authWeixinAcccount.setWeixinId(this._authAppId);

		}
		if(platformUser!=null){
			authWeixinAcccount.setOrgId(platformUser
					.getOrgId());
			authWeixinAcccount.setOrgType(platformUser
					.getOrgType());
		}else{
			//使用componet 填充orgId,orgType 字段 方便查询所用。
			authWeixinAcccount.setOrgId(componetAccount.getOrgId());
			authWeixinAcccount.setOrgType(componetAccount.getOrgType());
			logger.info("platformUser is null, usersessionId: {}",_platformUserSessionId);
		}

        ComponentAuthorizer authInfo = componentProxy.component().getAuthorizerInfo(_authAppId);

        // Type and nstatus are reset to 0 on every refresh, so an existing account gets these
        // values again each time it is re-authorized.
        authWeixinAcccount.setType(0);
        String qrurl = authInfo.getQrcodeUrl();

		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			// The QR image is downloaded into memory and uploaded again; the uploaded URL replaces
			// the original only when the download succeeds and the upload returns a non-blank URL.
			boolean isok = GlobalServiceImpl.downloadFile(qrurl, outStream,
					null);
			if (isok) {
				String newurl = _globalService.uploadFileFile(outStream
						.toByteArray());
				if (StringUtils.isNoneBlank(newurl)) {
					qrurl = newurl;
				}
				logger.info("图片下载成功{}", newurl);
			} else {
				logger.error("图片下载失败{}", qrurl);
			}
		} catch (Exception e) {
			// On any exception the original QR code URL from the authorizer info is kept.
			qrurl = authInfo.getQrcodeUrl();
			logger.error(e.getMessage(), e);
		}


        authWeixinAcccount.setQrurl(qrurl);
        authWeixinAcccount.setIconUrl(authInfo.getHeadImg());
        authWeixinAcccount.setName(authInfo.getNickName());
        authWeixinAcccount.setServiceTypeInfo(authInfo.getServiceType());
        authWeixinAcccount.setVerifyTypeInfo(authInfo.getVerifyType());
        authWeixinAcccount.setOriginId(authInfo.getUserName());
        authWeixinAcccount.setPrincipalName(authInfo.getPrincipalName());
        // Each business-info flag is stored as 1 when enabled and 0 otherwise.
        authWeixinAcccount.setIsOpenCard(authInfo.getBusinessInfo().isOpenCard()?1:0);
        authWeixinAcccount.setIsOpenPay(authInfo.getBusinessInfo().isOpenPay()?1:0);
        authWeixinAcccount.setIsOpenScan(authInfo.getBusinessInfo().isOpenScan()?1:0);
        authWeixinAcccount.setIsOpenShake(authInfo.getBusinessInfo().isOpenShake()?1:0);
        authWeixinAcccount.setIsOpenStore(authInfo.getBusinessInfo().isOpenStore()?1:0);
        authWeixinAcccount.setNstatus(0);

		// save or update authorizer account info.
        this._wechatLogic.saveOrupdate(authWeixinAcccount, isnewAuthWeixin);


		logger.info("authInfo: {} {}", isnewAuthWeixin, JSONUtil.obj2Json(authWeixinAcccount));


	}
	private void updateAuthLink(){
        IWeixinAuthLinkService authLinkService= this._wechatLogic.getWeixinAuthLinkService();
        // A link is unique per component app id and authorizer app id; when none exists one is
        // created and inserted, otherwise the existing one is updated.
        WeixinAuthLinkEntity authLink=authLinkService.getAuthLink(_componetAppId,this._authAppId);
		boolean isnewLink=false;
		if(authLink==null){
			authLink=new WeixinAuthLinkEntity();
			authLink.setComponetAppId(_componetAppId);
			authLink.setWeixinAppId(this._authAppId);
			isnewLink=true;
		}
		// The access token and its expiry from the message are stored as the open auth code fields
		// on each run, overwriting earlier values.
		authLink.setOpenAuthCode(_msg.getAccessToken());
		authLink.setOpenAuthCodeExpiredTime(_msg.getExpires());
		// Privileges are joined with commas; when they are null, FuncInfo keeps its previous
		// value.
		if(_msg.getPrivileges()!=null){
			authLink.setFuncInfo(Joiner.on(",").join(_msg.getPrivileges()));
		}
		authLink.setAuthTime(System.currentTimeMillis());
		authLink.setRefreshToken(_msg.getRefreshToken());
		if(isnewLink){
            this._wechatLogic.getWeixinAuthLinkService().add(authLink);
		}else{
            this._wechatLogic.getWeixinAuthLinkService().update(authLink);
		}

	}
	@Override
	public int doIo() {
        // Stays 0 only if both steps finish without an exception.
        int nrelt = 0;
        try {
            updateAuthApp();
        }catch(Exception ex){
            logger.error(ex.getMessage(),ex);
            nrelt = -1;
        }
        try {
            //授权的令牌与公众号信息无关，总要保存
            updateAuthLink();
        }catch(Exception ex){
            logger.error(ex.getMessage(),ex);
            nrelt = -1;
        }

        return nrelt;
	}

}
