/*
 * Holds the voice-prompt templates played to callers of the water-business service line, and turns
 * one of them into text segments. Each prompt enum constant carries a numeric code and a
 * MessageFormat template, both reached through the IVoiceTip interface. buildVoiceSegment fills
 * the template and splits the result. The two runtime annotations attach readable descriptions to
 * a prompt group and to each prompt.
 */
package com.obbedex.business.kfcenter.modules.telkf.constant;

import com.obbedex.business.kfcenter.common.utils.MessageFormatUtil;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.text.MessageFormat;
import java.util.List;

public interface KfVoiceTips {
    /**
     * Fills the template with params using MessageFormat, passes the filled text to a
     * MessageFormatUtil built from the same unfilled template, and returns its segments. A
     * placeholder with no matching argument stays as literal text; for example,
     * OLDUSER_HAVE_NO_ORDER given one param keeps {1}.
     */
    static List<String> buildVoiceSegment(IVoiceTip voiceTip, Object... params) {
        String tipTemplate = voiceTip.getTipText();
        String tipContent = MessageFormat.format(tipTemplate, params);
        MessageFormatUtil msgformate = new MessageFormatUtil(tipTemplate);
        return msgformate.getSegments(tipContent);
    }

    @VoiceTipDesc(desc = "水业务客服提示")
    public enum Business_Water_TIPS implements IVoiceTip {
        @VoiceTipReason("新客户拨打电话")
        NEW_USER(10, "{0}将为您提供服务，请稍后。"),

        @VoiceTipReason("老用户拨打客服电话，用户还没有订单")
        OLDUSER_HAVE_NO_ORDER(20, "您好。您是否要{0} 送往{1}确认，请按1。如多桶，请输入数字，然后按井号键结束。如需更换地址、换品牌、投诉、或者其他人工服务，请按0。"),

        @VoiceTipReason("老用户拨打客服电话，用户之前已经订过水")
        OLDUSER_HAVE_ORDER(30, "您好。你订的{0}已经派单，目前已经在派送过程中。如需加急，请按1。如需人工服务，请按0。"),

        @VoiceTipReason("不在服务时间")
        SERVICE_TIME_OUT(40, "您好,请在工作时间内拨打本电话,谢谢!"),
        ;
        public final int reason;
        public final String reasonText;

        Business_Water_TIPS(int reason, String reasonText) {
            this.reason = reason;
            this.reasonText = reasonText;
        }

        @Override
        public int getTip() {
            return reason;
        }

        @Override
        public String getTipText() {
            return reasonText;
        }
    }

    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD, ElementType.TYPE})
    public @interface VoiceTipReason {
        public String value();
    }

    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD, ElementType.TYPE})
    public @interface VoiceTipDesc {
        public String desc();
    }

    public interface IVoiceTip {
        public int getTip();

        public String getTipText();
    }

    public interface IItemVoiceTip<E extends Enum<E>> extends IVoiceTip {
        public E getVoiceTipEnum();
    }
}
