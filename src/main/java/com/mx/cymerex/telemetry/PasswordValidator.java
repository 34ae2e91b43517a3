package com.mx.cymerex.telemetry;

/**
 * @Description: 密码规则
 * The rule the password screens tell the user: 6 to 18 characters, made of numbers and letters,
 * with no special characters ("El clave debe ser entre 6-18 dígitos con números y letras, sin
 * carácter especial."). So only ASCII letters and digits, at least one of each.
 */
public class PasswordValidator {

    public static boolean isValid(String password) {
        return password != null && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,18}$");
    }
}
