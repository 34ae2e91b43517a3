// Stand-in for the lender's backend: the RSA private key whose public half the app ships (res/values/backend.xml).
package com.mx.cymerex.stub.server;

/** PKCS#8 private key, Base64; generated once for the stand-in. */
final class BackendKey {
    static final String PRIVATE_PKCS8 =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDLgVPXJ2PUimt84uxlJcA+TuCvDSMNvi4XS2EwPWDMZrKbGQbS" +
            "5PoD8BAg2Q59KRVbHhk9I7tbmwWXB0Qw5vyUhsNHoBQ3VGw0Dk6VfWEyVxrR9jgNUs2QWrsYwdqEdH7J5lxJ7xXq0weiumLKNafe" +
            "By2rT4ZwEqaRqW+li2O8svWfVvP5GETmvRvOzz+XwNzWomSh/8jhhqRS6K3dSlwjeFoDeuBdxNohaeLE53+AnnRp+Wt0rz/uupaP" +
            "QJn1+rTJprKww3quSRtmIYeGghR61l4G66dgbY2vf0cnwjGqnEs4/jfC4us5X7nGRu6DwPESUm1gOsOmV7F0tc0vdmjbAgMBAAEC" +
            "ggEALxqwztjRvTUK+z3FTQZHcMSuMiaeygQOxBqRFOroGHfe+JJ6517T1gx/lzLWrTbQuCYH3oSCTgpcaWBnstAMf86PrekKNOJo" +
            "J0Z2fxil4lKSJS5SPBdB+JtfujPIwib63/3ft8dM8e1F069DxZ1UzUopEoGWUyOmBYpMCuvwOpFhpqiMiYLH+IIiNlzxhjcgMJxf" +
            "+L5e5qcie0tvA2UTMzDuWs/fl89noraWEvLL5smWvQhbgKHZsih9IvDXODj24uKcfvqrsj0adijx0GC593c28q5vdoX5BKVD3K85" +
            "3eTnF6dJPQclBPs+0hOgWqzSiPiGOTFGm3qiaODD8Ck0aQKBgQDO1K8ba3+jL6Rw2OOgDFpHkw36muZqSh6RPUDPvM3SrYq5y8fW" +
            "UAYF2T6wHXj+2yTpYuO25VA+fn/SxOoouJoe5rVrS4WJRtsNKKw82iDwig2Zl5lWBVBKvqAogxrxdpIbfphTe6rqopcK0aRj42vo" +
            "BC1HUrdm7Q89QO6iZAinswKBgQD74kDZPE7IY9qYIrK6UMm2zzXde5AUwA9lwtrwBtmy+r+SEB8Sh+B47igyka5DMO3z/Fd0GBGm" +
            "KiHRMOsq5Caj2G/vXnAptCsWoaTZPpnA4kJpJ4zOthf+2CkNnb26jVFLJo7ioKNXUidAUdvR2KLHh4QdaJwQRXWMYqO9OommOQKB" +
            "gHzGwHEJVDItfsX5grE+YoSFicxjAJik6HX0fxIUNBNiUKuv7Xo0Qr3qhrAWx7Twnf8SgpAHHXbmN9T+qMkyPQBhbJczM3dSwLna" +
            "jLYVXgPfNT8wvvevMvY0tEhcd7euMYzWvay3kbAFsJt9R/Be9e09/9bkZvJ4F1Z7wrtDIBmTAoGBALs7+BCDL9ztvPQR9uFgZFEr" +
            "vlKhIv0Jt2hha/W4YeMVWYntyeswbb/26JKOkAcKPBd9oFR//76Q2wpxXp5HciGhJbO9c4rMjqsIBU4nposmpU8dQyH1YejiLcId" +
            "W4dsvN0sEFKOLl0eiGbbcpeOfZHsPlzOAhRmTXbJbAWhmeihAoGBAM3mp2ke6TRGF6+i7wOtxQ2NqL+MuvsEr3sVZOpv32tK1HGI" +
            "cEbPYeAF7lEZ+TVO0zbnZ7lHHybQ4YQLWB0iDUUe7CFu95MJDl9PYUDAvlbvygGLBhMJP0TVEiXeuvnWfDz3bOT2bHo2blaNdl3/" +
            "gpj7/dZoT2EZN2bX+DPjvEkT";
    private BackendKey() {
    }
}
