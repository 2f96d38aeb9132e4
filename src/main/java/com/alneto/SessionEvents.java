package com.alneto;

// SKELETON: to be written
public class SessionEvents { public interface AuthListener {} public interface LogoutListener {}
}
