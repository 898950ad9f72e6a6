/*
 * Keeps a userId-to-role map for one room at a time through a lazily created singleton.
 * initUserRole switches the room and empties the map, and add and modify calls for any other room
 * id are only logged. Roles 16, 32 and 48 count as teachers for isTeacher, while isTeacherV2
 * accepts only 32.
 */
package com.quavivik.icek;

import com.quavivik.ralnotor.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class UserRoleManager implements IUserRoleManager
{
	private Map<Integer, Integer> roleMap = new HashMap<Integer, Integer>();
	private int roomId;
	private UserRoleManager(){}
	private static IUserRoleManager instance = null;
	private static final int eRoomAuthority_Manager = 16;
	private static final int eRoomAuthority_Teacher = 32;
	private static final int eRoomAuthority_Moderator = 48;
    public static IUserRoleManager getInstance()
    {
        if(null == instance)
        {
            instance = new UserRoleManager();
        }
        return instance;
    }
	@Override
	public void initUserRole(int roomId)
	{
		this.roomId = roomId;
		roleMap.clear();
	}

	@Override
	public void addUserRole(int roomId, int userId, int userRole)
	{
		if(this.roomId == roomId)
		{
			// Stores any role value, unlike modifyUserRole, so users added here appear in
			// getAdminList even with a non-teacher role.
			roleMap.put(userId, userRole);
		}
		else
		{
			LogUtils.d("当前添加的特定用户不是当前教室的用户");
		}
		
	}

	@Override
	public void modifyUserRole(int roomId, int userId, int userRole)
	{
		if(this.roomId == roomId)
		{
			if(roleMap.containsKey(userId))
			{
				roleMap.remove(userId);
			}
			// The old entry is removed first, so changing a user to any role other than 16, 32 or
			// 48 drops them from the map.
			if(userRole == eRoomAuthority_Manager || userRole == eRoomAuthority_Teacher || userRole == eRoomAuthority_Moderator)
			{
				roleMap.put(userId, userRole);
			}
		}
		else
		{
			LogUtils.d("当前添加的特定用户不是当前教室的用户");
		}
	}

	@Override
	public boolean isTeacher(int userId)
	{
		if(roleMap.containsKey(userId))
		{
			int role =  roleMap.get(userId);
			if(role == eRoomAuthority_Manager || role == eRoomAuthority_Teacher || role == eRoomAuthority_Moderator)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public int[] getAdminList()
	{
		// Returns every mapped user id in HashMap iteration order, which has no fixed ordering; an
		// empty map gives a zero-length array.
		int[] adminList = new int[roleMap.size()];
		Iterator<Entry<Integer, Integer>> iter = roleMap.entrySet().iterator();
		int index = 0;
		if(roleMap != null && roleMap.size() > 0)
		{
			while (iter.hasNext()) 
			{ 
				Map.Entry<Integer,Integer> entry = iter.next(); 
				adminList[index++] = entry.getKey();
			} 
		}
		return adminList;
	}

	@Override
	public boolean isTeacherV2(int userId) 
	{
		if(roleMap.containsKey(userId))
		{
			int userRole = roleMap.get(userId);
			if(userRole == eRoomAuthority_Teacher)
			{
				return true;
			}
		}
		return false;
	}
}
