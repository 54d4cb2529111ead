/*
 * Wraps an Apache HttpClient cookie so it can go through Java serialization. writeObject writes
 * the name, value, comment, domain, expiry date, path, version and secure flag, and readObject
 * reads them back in the same order into a new BasicClientCookie. getCookie returns that rebuilt
 * cookie when one exists, otherwise the wrapped one.
 */
package com.tencent.tmes.https;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 专门用于可序列化Cookie的类
 *
 */
public class SerializableCookie implements Serializable {
    private static final long serialVersionUID = 6374381828722046732L;
    /**
     * Both fields are transient, so default serialization skips them and the cookie's parts are
     * written one by one instead.
     */
    private final transient Cookie cookie;
    /**
     * Only readObject sets this, so it stays null on instances built through the constructor.
     */
    private transient BasicClientCookie clientCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * The reads must match the order and types in writeObject exactly, or the fields land in the
     * wrong setters or the cast fails.
     */
    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        String name = (String) stream.readObject();
        String value = (String) stream.readObject();
        clientCookie = new BasicClientCookie(name, value);
        clientCookie.setComment((String) stream.readObject());
        clientCookie.setDomain((String) stream.readObject());
        clientCookie.setExpiryDate((Date) stream.readObject());
        clientCookie.setPath((String) stream.readObject());
        // Version and secure are primitives, written with writeInt and writeBoolean rather than
        // writeObject.
        clientCookie.setVersion(stream.readInt());
        clientCookie.setSecure(stream.readBoolean());

    }

    private void writeObject(ObjectOutputStream stream)
            throws IOException {
        stream.writeObject(cookie.getName());
        stream.writeObject(cookie.getValue());
        stream.writeObject(cookie.getComment());
        stream.writeObject(cookie.getDomain());
        stream.writeObject(cookie.getExpiryDate());
        stream.writeObject(cookie.getPath());
        stream.writeInt(cookie.getVersion());
        stream.writeBoolean(cookie.isSecure());

    }

    /**
     * After deserialization the final transient cookie field is not restored and stays null, so
     * the rebuilt clientCookie takes precedence.
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }
}
