/*
 * Keeps server-side state for named item collections: the target stacks of each type, each
 * player's deposited stacks, per-type rewards with a completion threshold, and the rewards each
 * player has received. appendCollection and clearCollection change the target lists and then call
 * sync, which builds a CollectionInitPacket for each player returned by the server lookup in sync.
 * tryMakeCollected and tryGetReward update one player and send only that player a narrower packet.
 * All maps live in this singleton and reach disk only through writeConfig. readConfig wipes the
 * maps and rebuilds them from collections.dat, so calling it discards anything not yet written.
 */
package me.fenrevik.collection.server

import java.io.File
import java.util.UUID
import kotlin.math.min

import me.fenrevik.collection.client.ClientCollectionInstance
import me.fenrevik.collection.client.ClientRewardInstance
import me.fenrevik.collection.networking.CollectionInitPacket
import me.fenrevik.collection.networking.SyncCollectedPacket
import me.fenrevik.collection.networking.SyncRewardStatusPacket
import me.fenrevik.collection.server.ItemManager.equalIgnoreCount
import me.fenrevik.collection.server.ItemManager.insertItems
import me.fenrevik.collection.server.ItemManager.intoNbt
import me.fenrevik.collection.server.ItemManager.removeItemFromInventory

import net.minecraft.entity.player.ServerPlayerEntity
import net.minecraft.item.ItemStack
import net.minecraft.nbt.CompoundNBT
import net.minecraft.nbt.JsonToNBT
import net.minecraftforge.fml.server.ServerLifecycleHooks

object ServerCollectionHandler {
    /**
     * A missing type stays absent here, but sync then creates empty target and reward lists for
     * it, so clients still receive an empty collection.
     */
    fun clearCollection(type: String) {
        collections[type]?.clear()
        sync(type)
    }

    fun appendCollection(type: String, stacks: List<ItemStack>) {
        val col = collections.getOrPut(type) { mutableListOf() }
        // Stacks for which func_190926_b is true are dropped before storing, and the rest are
        // appended in order.
        col.addAll(stacks.filterNot { it.func_190926_b() })
        sync(type)
    }

    /**
     * Maps a collection type to its ordered target stacks; the list index is the id used by
     * getTargetStack, tryMakeCollected and the client packets.
     */
    private val collections = mutableMapOf<String, MutableList<ItemStack>>()
    /**
     * Maps a player UUID to the stacks that player deposited; tryMakeCollected keeps one entry per
     * item matched by equalIgnoreCount, and its count is the running total.
     */
    private val collected = mutableMapOf<UUID, MutableList<ItemStack>>()

    /**
     * Returns the func_190916_E value of the first stored stack that matches ignoring count, or 0
     * when the player or the item has no entry.
     */
    private fun currentCollectedState(player: UUID, stack: ItemStack): Int =
        collected[player]?.firstOrNull {
            it.equalIgnoreCount(
                stack
            )
        }?.func_190916_E()
            ?: 0

    /**
     * Each reward gets a fresh random UUID that identifies it in rewardReceiveStatus. at is
     * compared with the fraction of completed items, so 1.0 requires every item. This does not
     * call sync.
     */
    fun registerReward(type: String, at: Double, stack: ItemStack) {
        val l = collectionRewards.getOrPut(type) { mutableListOf() }
        l.add(UUID.randomUUID() to (at to stack))
    }

    fun tryGetReward(type: String, at: Int, player: ServerPlayerEntity) {
        // at is the reward's position in the type's list, not its UUID; an unknown type or an
        // out-of-range index throws here.
        val reward = collectionRewards[type]!![at]
        val items = collections[type].orEmpty()
        // Completion is the share of target stacks whose stored count reaches the target count:
        // with 3 of 4 targets met, done is 0.75, so a reward at 0.8 is refused. An empty
        // collection yields 0.0.
        val done = if (items.isEmpty()) 0.0 else items.count { currentCollectedState(player.func_110124_au(), it) >= it.func_190916_E() }.toDouble() / items.size
        if (done < reward.second.first) return
        // Set.add returns false for a reward already received, which ends the call; the reward is
        // marked received before any items are handed out.
        if (!rewardReceiveStatus.getOrPut(player.func_110124_au()) { mutableSetOf() }.add(reward.first)) return
        // Uses the result of func_77946_l, so the registered reward stack itself is not passed to
        // insertItems.
        val stack = reward.second.second.func_77946_l()
        // Each stack returned by insertItems that is not empty per func_190926_b is passed to
        // func_146097_a on the player.
        player.insertItems(stack).forEach {
            if (!it.func_190926_b()) player.func_146097_a(it, true, false)
        }

        // Only the claiming player is told, by type and list index.
        SyncRewardStatusPacket.Packet(type, at, true).sendToClient(player)
    }
    /**
     * Map<CollectionName, List<Pair<RewardID, Pair<Required value, Reward item>>>>
     */
    private val collectionRewards = mutableMapOf<String, MutableList<Pair<UUID, Pair<Double, ItemStack>>>>()

    /**
     * rewardReceiveStatus: Map<Player uuid, Set of received reward uid>
     */
    private val rewardReceiveStatus = mutableMapOf<UUID, MutableSet<UUID>>()

    /**
     * Creates empty target and reward lists for an unknown type, then builds a separate packet per
     * player because collected counts and received flags depend on the player's UUID.
     */
    private fun sync(type: String) {
        val items = collections.getOrPut(type) { mutableListOf() }
        val rewards = collectionRewards.getOrPut(type) { mutableListOf() }
        ServerLifecycleHooks.getCurrentServer().func_184103_al().func_181057_v().forEach { player ->
            val uid = player.func_110124_au()
            val packet = CollectionInitPacket.Packet(type, items.map {
                ClientCollectionInstance(it, currentCollectedState(uid, it))
            }, rewards.map {
                ClientRewardInstance(
                    it.first,
                    it.second.first,
                    it.second.second,
                    rewardReceiveStatus[uid]?.contains(it.first) ?: false
                )
            })

            packet.sendToClient(player)
        }
    }

    fun getCollectionsString(type: String): String {
        // Returns the literal text null for an unknown type and an empty string for an empty one;
        // otherwise it returns one line per stack as [index]: stack.
        val list = collections[type] ?: return "null"
        val builder = StringBuilder()
        list.forEachIndexed { index, itemStack ->
            builder.append("[$index]: $itemStack").append('\n')
        }
        return builder.toString()
    }

    /**
     * Throws for an unknown type or an out-of-range id.
     */
    fun getTargetStack(type: String, id: Int): ItemStack = collections[type]!![id]

    /**
     * Deposits up to amount of target item id, capped at what the player still lacks.
     */
    fun tryMakeCollected(player: ServerPlayerEntity, type: String, id: Int, amount: Int) {
        // 해당 객체 로드해서 복사
        val target = getTargetStack(type, id).func_77946_l()

        // 이미 가지고 있는 지 확인
        val col = collected.getOrPut(player.func_110124_au()) { mutableListOf() }
        // Matching ignores count, so the existing entry holds the player's running total. The
        // needed amount is the target count minus that total, capped by amount: target 10,
        // existing 6, amount 8 gives min(4, 8) = 4.
        val existing = col.firstOrNull {
            it.equalIgnoreCount(
                target
            )
        }

        // 필요한 갯수 계산
        target.func_190920_e(min(target.func_190916_E() - (existing?.func_190916_E() ?: 0), amount))


        // 객체 차감 및 목록에 추가
        if (player.removeItemFromInventory(target)) {
            // State changes only after removeItemFromInventory returns true. The count is added to
            // the existing entry, or the copy is stored as a new entry, so a failed removal
            // changes nothing.
            if (existing != null) {
                existing.func_190920_e(existing.func_190916_E() + target.func_190916_E())
            } else {
                col.add(target)
            }

            // Sends this player the new total for this item; no reward check happens here.
            SyncCollectedPacket.Packet(type, id, currentCollectedState(player.func_110124_au(), target)).sendToClient(player)
        }
    }

    /**
     * Sends one CollectionInitPacket per type to a single player. Unlike sync, it creates no map
     * entries and substitutes an empty list when a type has no rewards.
     */
    fun syncAllCollections(player: ServerPlayerEntity) {
        collections.forEach { (type, stacks) ->
            CollectionInitPacket.Packet(
                type,
                stacks.map { ClientCollectionInstance(it, currentCollectedState(player.func_110124_au(), it)) },
                collectionRewards[type]?.map {
                    ClientRewardInstance(
                        it.first,
                        it.second.first,
                        it.second.second,
                        rewardReceiveStatus[player.func_110124_au()]?.contains(it.first) ?: false
                    )
                } ?: mutableListOf()
            ).sendToClient(player)
        }
    }

    /**
     * A relative path, resolved against the process working directory.
     */
    private val configFile = File("collections.dat")

    /**
     * Clears all four maps first, so a missing file leaves everything empty.
     */
    fun readConfig() {
        collections.clear()
        collected.clear()
        collectionRewards.clear()
        rewardReceiveStatus.clear()

        if (configFile.exists()) {
            // The file holds the text form of the compound written by writeConfig.
            val tag = JsonToNBT.func_180713_a(configFile.readText())

            tag.func_74775_l("collections").let { nbt ->
                for (i in 1..nbt.func_74762_e("size")) {
                    nbt.func_74775_l(i.toString()).let { innerCol ->
                        collections[innerCol.func_74779_i("type")] =
                            (1..innerCol.func_74762_e("size")).map { j ->
                                ItemManager.fromNbt(innerCol.func_74775_l(j.toString()))
                            }.toMutableList()
                    }
                }
            }

            tag.func_74775_l("collected").let { nbt ->
                for (i in 1..nbt.func_74762_e("size")) {
                    nbt.func_74775_l(i.toString()).let { innerCol ->
                        collected[UUID.fromString(innerCol.func_74779_i("uid"))] =
                            (1..innerCol.func_74762_e("size")).map { j ->
                                ItemManager.fromNbt(innerCol.func_74775_l(j.toString()))
                            }.toMutableList()
                    }
                }
            }
            // Received-reward and reward data are read only when a reward key is present.
            // writeConfig always writes both keys, so only files lacking that key load with no
            // rewards.
            if (tag.func_74764_b("reward")) {
                tag.func_74775_l("received_reward").let { nbt ->
                    for (i in 1..nbt.func_74762_e("size")) {
                        nbt.func_74775_l(i.toString()).let { innerCol ->
                            rewardReceiveStatus[UUID.fromString(innerCol.func_74779_i("player"))] =
                                (1..innerCol.func_74762_e("size")).map { j ->
                                    UUID.fromString(innerCol.func_74779_i(j.toString()))
                                }.toMutableSet()
                        }
                    }
                }
                tag.func_74775_l("reward").let { nbt ->
                    for (i in 1..nbt.func_74762_e("size")) {
                        // Each reward rebuilds its UUID, threshold and stack in list order, so the
                        // indexes used by tryGetReward keep pointing at the same rewards.
                        nbt.func_74775_l(i.toString()).let { innerCol ->
                            collectionRewards[innerCol.func_74779_i("type")] =
                                (1..innerCol.func_74762_e("size")).map { j ->
                                    innerCol.func_74775_l(j.toString()).let { col ->
                                        UUID.fromString(col.func_74779_i("uid")) to
                                                (col.func_74769_h("at") to ItemManager.fromNbt(col.func_74775_l("stack")))
                                    }
                                }.toMutableList()
                        }
                    }
                }
            }
        }
    }

    /**
     * Serializes the four maps in the 1-based key layout that readConfig expects, then overwrites
     * collections.dat with the compound's text.
     */
    fun writeConfig() {
        CompoundNBT().let { config ->
            CompoundNBT().let { nbt ->
                nbt.func_74768_a("size", collections.size)
                collections.entries.forEachIndexed { i, (k, v) ->
                    nbt.func_218657_a(
                        (i + 1).toString(), CompoundNBT().let { collectionNbt ->
                            collectionNbt.func_74778_a("type", k)
                            collectionNbt.func_74768_a("size", v.size)
                            v.forEachIndexed { j, stack ->
                                collectionNbt.func_218657_a((j + 1).toString(), stack.intoNbt())
                            }
                            collectionNbt
                        }
                    )
                }
                config.func_218657_a("collections", nbt)
            }

            CompoundNBT().let { nbt ->
                nbt.func_74768_a("size", collected.size)
                collected.entries.forEachIndexed { i, (k, v) ->
                    nbt.func_218657_a(
                        (i + 1).toString(), CompoundNBT().let { playerNbt ->
                            playerNbt.func_74778_a("uid", k.toString())
                            playerNbt.func_74768_a("size", v.size)
                            v.forEachIndexed { j, stack ->
                                playerNbt.func_218657_a((j + 1).toString(), stack.intoNbt())
                            }
                            playerNbt
                        }
                    )
                }
                config.func_218657_a("collected", nbt)
            }

            CompoundNBT().let { nbt ->
                nbt.func_74768_a("size", rewardReceiveStatus.size)
                rewardReceiveStatus.entries.forEachIndexed { i, (player, uids) ->
                    nbt.func_218657_a(
                        (i + 1).toString(), CompoundNBT().let { playerNbt ->
                            playerNbt.func_74778_a("player", player.toString())
                            playerNbt.func_74768_a("size", uids.size)
                            // Received reward UUIDs are stored as plain strings rather than
                            // compounds, matching the string reads in readConfig.
                            uids.forEachIndexed { j, uid ->
                                playerNbt.func_74778_a((j + 1).toString(), uid.toString())
                            }
                            playerNbt
                        }
                    )
                }
                config.func_218657_a("received_reward", nbt)
            }

            CompoundNBT().let { nbt ->
                nbt.func_74768_a("size", collectionRewards.size)
                collectionRewards.entries.forEachIndexed { i, (k, l) ->
                    nbt.func_218657_a(
                        (i + 1).toString(), CompoundNBT().let { collectionNbt ->
                            collectionNbt.func_74778_a("type", k)
                            collectionNbt.func_74768_a("size", l.size)
                            l.forEachIndexed { j, (uid, rewardData) ->
                                val (at, stack) = rewardData
                                collectionNbt.func_218657_a((j + 1).toString(), CompoundNBT().let { rewardNbt ->
                                    rewardNbt.func_74778_a("uid", uid.toString())
                                    rewardNbt.func_74780_a("at", at)
                                    rewardNbt.func_218657_a("stack", stack.intoNbt())
                                    rewardNbt
                                })
                            }
                            collectionNbt
                        }
                    )
                }
                config.func_218657_a("reward", nbt)
            }

            // The whole file is replaced by this single writeText call.
            configFile.writeText(config.toString())
        }
    }
}
