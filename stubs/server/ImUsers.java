/*
 * Server replacement: the small data file of users the IM server starts with (password as the
 * user types it; the login sends it encoded, see ImCodec; sex 1 男, 2 女 as the profile stores it).
 */
package server;

final class ImUsers {
    private ImUsers() {
    }

    static final String JSON = "["
            + "{\"id\":\"101\",\"phone\":\"13800000001\",\"password\":\"123456\",\"name\":\"王个人\",\"userType\":0,\"role\":0,\"sex\":1},"
            + "{\"id\":\"102\",\"phone\":\"13800000002\",\"password\":\"123456\",\"name\":\"李企业\",\"userType\":1,\"role\":1,\"sex\":1},"
            + "{\"id\":\"103\",\"phone\":\"13800000003\",\"password\":\"123456\",\"name\":\"张律师\",\"userType\":2,\"role\":2,\"sex\":2}"
            + "]";
}
