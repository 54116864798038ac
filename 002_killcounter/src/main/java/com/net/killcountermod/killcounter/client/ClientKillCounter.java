/*
 * Static holder for the four player stats the HUD shows. set() overwrites all four together from
 * synced data, and reset() zeroes them on login and logout.
 */
package com.net.killcountermod.killcounter.client;

/**
 * 客户端击杀和生存天数计数器
 * 存储从服务器同步来的玩家数据
 */
public class ClientKillCounter {

    // 存储从服务器同步的数据
    private static int kills = 0;
    private static int killStreak = 0;
    private static int days = 0;
    private static int totalSurvivalDays = 0;

    /**
     * 重置所有客户端数据
     */
    public static void reset() {
        kills = 0;
        killStreak = 0;
        days = 0;
        totalSurvivalDays = 0;
    }

    /**
     * 从网络包同步数据
     */
    public static void set(int newKills, int newKillStreak, int newDays, int newTotalSurvivalDays) {
        // Values are stored exactly as received, without checks, and stay until the next set or
        // reset.
        kills = newKills;
        killStreak = newKillStreak;
        days = newDays;
        totalSurvivalDays = newTotalSurvivalDays;
    }

    // --- HUD 获取方法 ---
    public static int getKills() {
        return kills;
    }

    public static int getKillStreak() {
        return killStreak;
    }

    public static int getDays() {
        return days;
    }

    public static int getTotalSurvivalDays() {
        return totalSurvivalDays;
    }
}
