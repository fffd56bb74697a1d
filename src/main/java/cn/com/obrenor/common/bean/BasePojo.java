/*
 * Common serializable base for the bean types. Its toString prints the simple class name, a colon,
 * then fastjson text passed through LogSensitiveFilter, and its destory delegates to
 * BeanTools.destory.
 */
package cn.com.obrenor.common.bean;

import cn.com.obrenor.common.serializer.fastjson.LogSensitiveFilter;
import cn.com.obrenor.common.tools.BeanTools;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public abstract class BasePojo implements Serializable {
    @Override
    public String toString() {
        return getClass().getSimpleName() + ":" + JSON.toJSONString(this, new LogSensitiveFilter());
    }

    public void destory() {
        try {
            BeanTools.destory(this);
        } catch (Exception e) {
            // Any checked or unchecked failure is rethrown as a RuntimeException whose message
            // embeds this object's toString output.
            throw new RuntimeException("\u5bf9\u8c61\u9500\u8d39\u5931\u8d25:" + this);
        }
    }
}
