package com.mx.cymerex.constants;

public class ApiConfig {
    /**
     * Public and non-final, so any code can reassign it at runtime.
     */
    public static String baseUrl = "https://prod-api.lender.example/";
}
