/*
 * Turns a flat list of BusinessOwner nodes into a tree and answers selection questions over it.
 * createTreeWith links children to their parents and fills in each non-person node's person count.
 * The select, cancel, sum and collect methods then walk the tree recursively, treating person
 * nodes as leaves. The static fields hold page state that lasts across the successive pages
 * sharing this tree.
 */
package com.torretro.vissapp.util;

import com.torretro.vissapp.javabean.BusinessOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务所有人选择的组织树：建树、整枝选中/取消、统计已选人数。
 * 状态在逐级打开的 BusinessOwnerActivity 之间共享。
 */
public class BusinessOwnerDataHelper {

    /**
     * 当前是否是第一级（根）页面
     */
    public static boolean isFirstPage = true;
    /**
     * 是否是第一次进入
     */
    public static boolean isFirstInto = true;
    /**
     * 下一级页面要展示的节点
     */
    public static BusinessOwner TmpBusinessOwner;

    /**
     * 按 ParentId 把平铺的节点挂到父节点下，返回根节点，并算好每个节点下的总人数。
     * 父节点不在列表里的是顶层节点；只有一个时它就是根，否则新建一个根挂住它们。
     */
    public static BusinessOwner createTreeWith(List<BusinessOwner> list) {
        // 只有机构/部门能做父节点，人员id不参与查找
        Map<Long, BusinessOwner> byId = new HashMap<>();
        for (BusinessOwner node : list) {
            if (!node.isPerson()) {
                byId.put(node.getId(), node);
            }
        }
        Map<Long, List<BusinessOwner>> children = new HashMap<>();
        List<BusinessOwner> tops = new ArrayList<>();
        for (BusinessOwner node : list) {
            // A node whose ParentId matches no organisation node in the list, or points at itself,
            // becomes a top node.
            BusinessOwner parent = byId.get(node.getParentId());
            if (parent == null || parent == node) {
                tops.add(node);
            } else {
                // Children keep the order they had in the input list.
                List<BusinessOwner> sub = children.get(parent.getId());
                if (sub == null) {
                    sub = new ArrayList<>();
                    children.put(parent.getId(), sub);
                }
                sub.add(node);
            }
        }
        for (Map.Entry<Long, List<BusinessOwner>> entry : children.entrySet()) {
            // setChildren is called only on nodes that have at least one child.
            byId.get(entry.getKey()).setChildren(entry.getValue());
        }
        BusinessOwner root;
        if (tops.size() == 1) {
            root = tops.get(0);
        } else {
            // Example: two top departments A and B get a new root whose children are A and B; a
            // single top department becomes the root itself.
            root = new BusinessOwner();
            root.setChildren(tops);
        }
        countPerson(root);
        return root;
    }

    /**
     * 记下每个节点下的总人数，返回本节点的人数
     */
    private static int countPerson(BusinessOwner node) {
        // Person nodes count as 1 but get no subNodePersonCount of their own.
        if (node.isPerson()) {
            return 1;
        }
        int count = 0;
        for (BusinessOwner child : node.getChildren()) {
            count += countPerson(child);
        }
        // Example: a department holding 2 people and a subdepartment of 3 stores 5.
        node.setSubNodePersonCount(count);
        return count;
    }

    /**
     * 选中当前节点下的所有节点
     */
    public static void selectCurrentNodeAllSubCode(BusinessOwner node) {
        setAllSub(node, true);
    }

    /**
     * 取消当前节点下的所有节点
     */
    public static void cancelCurrentNodeAllSubCode(BusinessOwner node) {
        setAllSub(node, false);
    }

    private static void setAllSub(BusinessOwner node, boolean selected) {
        // Only descendants change; the node passed in keeps its own selected flag.
        for (BusinessOwner child : node.getChildren()) {
            child.setSelected(selected);
            setAllSub(child, selected);
        }
    }

    /**
     * 当前节点下已选中的人数（人员节点本身选中算1）
     */
    public static int sumAllSelectPersonNum(BusinessOwner node) {
        if (node.isPerson()) {
            return node.isSelected() ? 1 : 0;
        }
        int sum = 0;
        for (BusinessOwner child : node.getChildren()) {
            sum += sumAllSelectPersonNum(child);
        }
        return sum;
    }

    /**
     * 当前节点下是否有人且全部选中
     */
    public static boolean detectWhetherSelectAll(BusinessOwner node) {
        List<Long> selected = collectSelectPerson(node);
        List<BusinessOwner> persons = new ArrayList<>();
        collectPerson(node, persons);
        // A node with no people returns false, so an empty branch never counts as all selected.
        return persons.size() > 0 && selected.size() == persons.size();
    }

    /**
     * 当前节点下所有选中人员的id
     */
    public static List<Long> collectSelectPerson(BusinessOwner node) {
        List<BusinessOwner> persons = new ArrayList<>();
        collectPerson(node, persons);
        List<Long> ids = new ArrayList<>();
        // Ids come out in depth-first tree order.
        for (BusinessOwner person : persons) {
            if (person.isSelected()) {
                ids.add(person.getId());
            }
        }
        return ids;
    }

    private static void collectPerson(BusinessOwner node, List<BusinessOwner> persons) {
        if (node.isPerson()) {
            persons.add(node);
            return;
        }
        for (BusinessOwner child : node.getChildren()) {
            collectPerson(child, persons);
        }
    }
}
