/*
 * Saves a customer's delivery address for a shop and mirrors it under a user keyed by telephone
 * number. saveOrUpdateCustomerAddress builds an address owned by the caller as a weixin-type user.
 * It inserts or updates that address depending on whether the bean carries a positive id, then
 * hands the stored entity to createEshopUserAddress. That helper finds or creates the telephone
 * user for the address's phone number and finds or creates that user's link to the shop. It then
 * writes a second copy of the address owned by the telephone user, updating an existing copy with
 * the same address text instead of adding another.
 */
package com.obbedex.business.eshop.module.user.logic;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obbedex.business.eshop.module.user.bean.CustomerAddressBean;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4TelephoneEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;
import com.obbedex.walnut.basicservice.module.user.entity.TelephoneUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4TelephoneService;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUserAddressService;
import com.obbedex.walnut.basicservice.module.user.service.ITelephoneUserService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class CustomerAddressLogic {

    @Inject
    private IOrgUserAddressService customerAddressService;

    @Inject
    private ITelephoneUserService telephoneUserService;

    @Inject
    private IOrgUser4TelephoneService telephoneUserShopService;


    /**
     * Returns the address entity it built, after the save or update and the telephone-user
     * mirroring have both run; creator becomes the owning user id and shopId the org id, with the
     * org type fixed to shop.
     */
    public OrgUserAddressEntity saveOrUpdateCustomerAddress(Long creator, CustomerAddressBean customer, Long shopId){
        Date now = new Date();
        OrgUserAddressEntity address = new OrgUserAddressEntity();
        address.setOrgId(shopId);
        address.setOrgType(OrgTypeEnum.shop.getIndex());

        address.setId(customer.getId());
        address.setUserId(creator);
        address.setUserType(UserTypeEnum.weixin.getIndex());
        address.setName(customer.getName());
        // Surname is the first character of the name, so a name "abc" gives "a"; an empty or null
        // name leaves surname unset instead of failing on substring.
        if(StringUtils.isNotEmpty(customer.getName())) {
            address.setSurname(customer.getName().substring(0, 1));
        }
        address.setTelephone(customer.getTelephone());
        address.setCountry("中国");
        address.setProvince(customer.getProvince());
        address.setCity(customer.getCity());
        address.setDistrict(customer.getDistrict());
        address.setTitle(customer.getTitle());
        address.setSniper(customer.getSniper());
        address.setAddress(customer.getAddress());
        address.setFormatAddress(customer.getFormatAddress());
        // A missing or non-positive id marks a new record, so only new records get a create time
        // while updates carry just the new update time; this test is the exact complement of the
        // one below that picks update over save.
        if(customer.getId() == null || customer.getId()<=0) {
            address.setCreateTime(now.getTime());
        }
        address.setUpdateTime(now.getTime());
        // A null default flag is stored as 0.
        Integer isDefault = customer.getIsDefault();
        if(isDefault == null){
            isDefault = 0;
        }
        address.setIsDefault(isDefault);

        // Coordinates are kept as whole millionths of a degree; the cast truncates toward zero, so
        // 31.2304167 becomes 31230416.
        Long lat = (long)(customer.getLat() * 1e6);
        Long lng = (long)(customer.getLng() * 1e6);
        address.setLat(lat);
        address.setLng(lng);
        // District id is always stored as 0 here, and the mirrored copy inherits that value.
        address.setDistrictId(0L);

        if(customer.getId() != null && customer.getId()>0) {
            customerAddressService.updateAddress(address);
        } else {
            // Only new rows get status 0 set explicitly before the insert.
            address.setNstatus(0);
            customerAddressService.saveAddress(address);
        }
        // Runs after the save or update so the mirror sees the final field values, including the
        // create time set for new records.
        this.createEshopUserAddress(address);
        return address;
    }


    /**
     * 保存用户地址信息
     * @param address 初始用户地址信息
     */
    private void createEshopUserAddress(OrgUserAddressEntity address) {
        // The lookup key is the phone number alone, so every address carrying the same number maps
        // to one telephone user.
        TelephoneUserInfoEntity user = telephoneUserService.findUserByTelephone(address.getTelephone());
        if (user == null) {
            // 新建用户
            user = new TelephoneUserInfoEntity();
            user.setSurname(address.getSurname());
            user.setSex(address.getSex());
            user.setNickName(address.getName());
            user.setTelephone(address.getTelephone());
            user.setDistrict(address.getDistrict());
            user.setCountry(address.getCountry());
            user.setProvince(address.getProvince());
            user.setCity(address.getCity());
            user.setCreateTime(System.currentTimeMillis());
            telephoneUserService.addUser(user);
        }

        // The shop link is keyed by telephone user id, org id and org type; when it already exists
        // its profile fields are overwritten with the address data and its status reset to 0,
        // while its create time is kept.
        OrgUser4TelephoneEntity userShop = telephoneUserShopService.getOrgUser(user.getId(), address.getOrgId(), address.getOrgType());
        if (userShop == null) {
            // 新建门店用户
            userShop = new OrgUser4TelephoneEntity();
            userShop.setTelephoneUserid(user.getId());
            userShop.setOrgId(address.getOrgId());
            userShop.setOrgType(address.getOrgType());
            userShop.setSurname(address.getSurname());
            userShop.setSex(address.getSex());
            userShop.setNickName(address.getName());
            userShop.setTelephone(address.getTelephone());
            userShop.setDistrict(address.getDistrict());
            userShop.setCountry(address.getCountry());
            userShop.setProvince(address.getProvince());
            userShop.setCity(address.getCity());
            userShop.setCreateTime(System.currentTimeMillis());
            userShop.setNstatus(0);
            telephoneUserShopService.addShopUser(userShop);
        } else {
            // 更新门店用户
            userShop.setTelephoneUserid(user.getId());
            userShop.setOrgId(address.getOrgId());
            userShop.setOrgType(address.getOrgType());
            userShop.setSurname(address.getSurname());
            userShop.setSex(address.getSex());
            userShop.setNickName(address.getName());
            userShop.setTelephone(address.getTelephone());
            userShop.setDistrict(address.getDistrict());
            userShop.setCountry(address.getCountry());
            userShop.setProvince(address.getProvince());
            userShop.setCity(address.getCity());
            userShop.setNstatus(0);
            telephoneUserShopService.updateShopUser(userShop);
        }

        // The mirror copy is owned by the telephone user rather than the weixin creator, and it is
        // stored with the default flag 0 whatever the original's flag was.
        OrgUserAddressEntity entity = new OrgUserAddressEntity();

        entity.setOrgId(address.getOrgId());
        entity.setOrgType(address.getOrgType());
        entity.setUserId(user.getId());
        entity.setUserType(UserTypeEnum.tel.getIndex());

        entity.setName(address.getName());
        entity.setSurname(address.getSurname());

        entity.setTelephone(userShop.getTelephone());
        entity.setProvince(address.getProvince());
        entity.setCity(address.getCity());
        entity.setDistrict(address.getDistrict());
        entity.setDistrictId(address.getDistrictId());

        entity.setTitle(address.getTitle());
        entity.setSniper(address.getSniper());
        entity.setAddress(address.getAddress());
        entity.setFormatAddress(address.getFormatAddress());

        entity.setLat(address.getLat());
        entity.setLng(address.getLng());

        entity.setIsDefault(0);

        entity.setCountry(address.getCountry());
        entity.setSex(address.getSex());

        entity.setIsDefault(0);

        entity.setCreateTime(address.getCreateTime());
        entity.setNstatus(0);

        // 记录用户,用户地址信息：同一地址已记录过的，更新它
        OrgUserAddressEntity same = new OrgUserAddressEntity();
        same.setOrgId(entity.getOrgId());
        same.setOrgType(entity.getOrgType());
        same.setUserId(entity.getUserId());
        same.setUserType(entity.getUserType());
        same.setAddress(entity.getAddress());
        same.setNstatus(0);
        // The probe matches on org, owner, owner type, exact address text and status 0, and only
        // the first returned match is reused, so entering the same text again updates one record
        // instead of adding a duplicate.
        List<OrgUserAddressEntity> saved = customerAddressService.findAddress(same, 0, 1);
        if (saved.isEmpty()) {
            customerAddressService.saveAddress(entity);
        } else {
            // Reuses the found record's id and clears the create time copied from the input, so
            // the entity passed to the update holds no create time.
            entity.setId(saved.get(0).getId());
            entity.setCreateTime(null);
            customerAddressService.updateAddress(entity);
        }
    }
}
